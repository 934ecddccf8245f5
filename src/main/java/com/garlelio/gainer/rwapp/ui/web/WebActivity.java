/*
 * Hosts a web page whose URL, title, right subtitle, full-screen flag, title-bar flag and
 * JavaScript interface name come from intent extras read in onInitData. That method sets up the
 * title bar, builds the script bridge object, sets cookies and then has the base class load the
 * page. This order matters because loadWithUrl registers mJSInterface under mJsInterfaceName.
 * Script calls reach the bridge object, which forwards JSON messages to mJsBridge on the UI
 * thread. Results for request codes 1002 and 1003 are answered back to the page through
 * mJsProvider.
 */
package com.garlelio.gainer.rwapp.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityWebBinding;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeHandler;

import util.DensityUtils;

import app.jsbridge.WebJsApi;
import app.jsbridge.JsCallDispatcher;

import util.AppContext;
import util.DebugLog;

public class WebActivity extends WebBaseActivity<ActivityWebBinding, BaseViewModel> {

    public String mWebTitle;
    public String mWebRightSubTitle;
    /**
     * The defaults of this field and the next match the defaults passed to getBooleanExtra in
     * onInitData.
     */
    public boolean isFullScreen = false;
    public boolean isShowTitleBar = true;
    /**
     * Both of these are created in initJSInterface. They stay null if onInitData has not run,
     * which is why onActivityResult checks mJsProvider first.
     */
    public WebJsApi mJsProvider;
    public JsCallDispatcher mJsBridge;

    /**
     * Only the link extra is set here. The opened page therefore gets no title, is not full
     * screen, shows the title bar and uses the interface name "tapCoin".
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("extra_web_page_link", url);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // The base class attaches its back-navigation listener in onInitObservable only when
        // mTitleBar is set.
        mTitleBar = mBinding.titleBar;

        Intent intent = getIntent();
        mWebUrl = intent.getStringExtra("extra_web_page_link");
        mWebTitle = intent.getStringExtra("extra_web_page_title");
        mWebRightSubTitle = intent.getStringExtra("extra_web_page_sub_title");
        isFullScreen = intent.getBooleanExtra("extra_web_page_full_screen", false);
        isShowTitleBar = intent.getBooleanExtra("extra_web_page_show_bar", true);

        mJsInterfaceName = intent.getStringExtra("extra_web_page_js_name");
        // An absent or empty extra falls back to "tapCoin", the same default the base class uses.
        if (TextUtils.isEmpty(mJsInterfaceName)) {
            mJsInterfaceName = "tapCoin";
        }

        // The match is exact apart from letter case. For this URL, a tracking event is sent, and
        // the title and subtitle are filled in only where the intent left them empty.
        if ("https://static-task.app.example".equalsIgnoreCase(mWebUrl)) {
            CommonUtils.trackEvent("cashout_visit", 1);

            if (TextUtils.isEmpty(mWebTitle))
                mWebTitle = getString(R.string.msg_cashout_title);
            if (TextUtils.isEmpty(mWebRightSubTitle))
                mWebRightSubTitle = getString(R.string.airtime_history);
        }
        // initJSInterface must run before loadWithUrl, since loadWithUrl adds mJSInterface to the
        // WebView. The title-bar setup reads mWebTitle and mWebRightSubTitle, which must be final
        // by this point.
        initTitleBar();
        initJSInterface();
        setWebCookies();
        // 初始化Web控件
        loadWithUrl(mBinding.layoutWebParent);

        if (DebugLog.isDebug()) {
            DebugLog.log("mWebLink: " + mWebUrl);
        }
    }

    private void initJSInterface() {
        mJsProvider = new WebJsApi(this);
        JsBridgeHandler jsApi = new JsBridgeHandler();
        mJsBridge = new JsCallDispatcher(mJsProvider, jsApi);
        // This object is what the page sees under mJsInterfaceName. Only its methods marked with
        // JavascriptInterface can be called from script.
        mJSInterface = new Object() {
            private void dispatchJsMessage(String msgJson) {
                // The posted work can run after the activity is destroyed or before the WebView
                // exists. In those cases the message is dropped.
                if (mDestroyed || mWebView == null) return;
                String url = mWebView.getUrl();
                mJsBridge.handleRequest(WebActivity.this, mWebView, url, msgJson);
            }

            @JavascriptInterface
            public void closeWeb() {
                WebActivity.this.finish();
            }

            @JavascriptInterface
            public void jsbridge(final String msgJson) {
                // The WebView calls interface methods on a background thread, while getUrl and the
                // bridge's WebView access must happen on the UI thread. For that reason the
                // message is posted rather than handled here.
                runOnUiThread(() -> dispatchJsMessage(msgJson));
            }

            @JavascriptInterface
            public void openUrlOutSide(String url, int type) {
                CommonUtils.openLink(WebActivity.this, url, url, type, false);
            }
        };
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // In full-screen mode the bar is first hidden. It is shown again with an empty title only
        // when isShowTitleBar is also true.
        if (isFullScreen) {
            mBinding.titleBar.setVisibility(View.GONE);
            if (isShowTitleBar) {
                mBinding.titleBar.getCenterTextView().setText("");
                mBinding.titleBar.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.layoutWebParent.getLayoutParams();
                if (ObjectUtils.isEmpty(layoutParams)) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                // This clears any BELOW rule held by these params, so they no longer place the web
                // parent under another view.
                layoutParams.removeRule(RelativeLayout.BELOW);
            }
        } else {
            mBinding.titleBar.getCenterTextView().setText(TextUtils.isEmpty(mWebTitle) ? "" : mWebTitle);
            setRightView();
            mBinding.titleBar.setVisibility(View.VISIBLE);
            // When the bar is hidden outside full-screen mode, the web parent gets a 35dp top
            // padding instead.
            if (!isShowTitleBar) {
                mBinding.titleBar.setVisibility(View.GONE);
                mBinding.layoutWebParent.setPadding(0, SizeUtils.dp2px(35f), 0, 0);
            }
        }
    }

    /**
     * 设置右标题
     */
    private void setRightView() {
        TextView rightTextView = mBinding.titleBar.getRightTextView();
        // An empty subtitle leaves the right view disabled and blank, with no click listener.
        if (TextUtils.isEmpty(mWebRightSubTitle)) {
            rightTextView.setEnabled(false);
            rightTextView.setText("");
        } else {
            // setRuleColor ends by disabling the view, so it must run before setEnabled(true) on
            // the next line.
            setRuleColor(rightTextView);
            rightTextView.setEnabled(true);
            rightTextView.setText(mWebRightSubTitle);
            setRightViewAttr(rightTextView);
            // A tap opens another WebActivity for a fixed page with a history title. It sets no
            // full-screen or bar extras, so that page uses the defaults: not full screen, with the
            // bar shown.
            rightTextView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("extra_web_page_link", "https://static-task.app.example/#/cashlog");
                intent.putExtra("extra_web_page_title", AppContext.get().getString(R.string.airtime_history));

                lazyLaunchActivity(intent, WebActivity.class);
            });
        }
    }

    /**
     * 设置字体颜色
     */
    @SuppressLint("ResourceType")
    private void setRuleColor(TextView rightTextView) {
        XmlResourceParser xmlParser = null;
        try {
            // The color state list is read from a drawable resource's XML, hence the ResourceType
            // lint suppression.
            xmlParser = getResources().getXml(R.drawable.title_text_color_select);
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xmlParser);
            if (csl != null) {
                rightTextView.setTextColor(csl);
            } else {
                // A null list, or any exception while parsing, falls back to a single fixed color.
                // The parser is closed in every case.
                rightTextView.setTextColor(getResources().getColor(R.color.item_43638b));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rightTextView.setTextColor(getResources().getColor(R.color.item_43638b));
        } finally {
            if (xmlParser != null) {
                xmlParser.close();
            }
        }
        rightTextView.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 1002, the page gets 1 on RESULT_OK and 2 otherwise, and cookies are reset before a
        // success reply. Code 1003 uses the same 1/2 mapping through replyBindMobileCode. Both
        // codes do nothing if the web view or the bridge provider is missing.
        if (requestCode == 1002) {
            if (mAgentWeb == null) return;
            if (ObjectUtils.isEmpty(mJsProvider)) return;
            if (resultCode == Activity.RESULT_OK) {
                setWebCookies();
                mJsProvider.replyLoginCode(1);
            } else {
                mJsProvider.replyLoginCode(2);
            }
        } else if (requestCode == 1003) {
            if (mAgentWeb == null) return;
            if (ObjectUtils.isEmpty(mJsProvider)) return;
            mJsProvider.replyBindMobileCode(resultCode == Activity.RESULT_OK ? 1 : 2);
        }
    }

    public void setRightViewAttr(TextView rightView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The view gets a 10dp right margin, a 30dp height and 10dp padding on each side. If it
        // had no params, new wrap_content ones are created.
        layoutParams.rightMargin = DensityUtils.dp2px(this, 10f);
        layoutParams.height = DensityUtils.dp2px(this, 30f);
        rightView.setLayoutParams(layoutParams);
        rightView.setPadding(DensityUtils.dp2px(this, 10f), 0, DensityUtils.dp2px(this, 10f), 0);
    }
}
