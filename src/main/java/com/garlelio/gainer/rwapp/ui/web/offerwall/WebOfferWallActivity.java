/*
 * Opens an offer-wall web page in a WebView-based activity; createIntent supplies the link and an
 * optional title. onInitData shows the title, sets the JS object name, builds the object, sets
 * cookies and loads the page. The page's jsbridge calls are re-posted to the UI thread and
 * dispatched through JsCallDispatcher backed by OfferWallJsApi. When the launch came from a
 * notification click, the push is reported with its message id.
 */
package com.garlelio.gainer.rwapp.ui.web.offerwall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.jsbridge.JsCallDispatcher;
import app.reward.ReportTracker;

import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityWebOfferWallBinding;
import com.garlelio.gainer.rwapp.ui.web.WebBaseActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeHandler;

import util.DebugLog;

import offerwall.OfferWallJsApi;

/**
 * 打开OfferWall网页的Activity
 */
public class WebOfferWallActivity extends WebBaseActivity<ActivityWebOfferWallBinding, BaseViewModel> {

    public JsCallDispatcher mJsBridge;
    public OfferWallJsApi mJsProvider;
    public String mWebTitle;

    /**
     * Link-only variant; with no title extra, the title bar shows empty text.
     */
    public static Intent createIntent(Context context, String link) {
        Intent intent = new Intent(context, WebOfferWallActivity.class);
        intent.putExtra("extra_web_page_link", link);
        return intent;
    }

    public static Intent createIntent(Context context, String link, String title) {
        Intent intent = new Intent(context, WebOfferWallActivity.class);
        intent.putExtra("extra_web_page_link", link);
        intent.putExtra("extra_web_page_title", title);
        return intent;
    }

    private void initJSInterface() {
        //js handler
        mJsProvider = new OfferWallJsApi(this);
        mJsBridge = new JsCallDispatcher(mJsProvider, new JsBridgeHandler());

        // Same bridge shape as in WebShareActivity: calls arrive off the UI thread, so jsbridge
        // re-posts and dispatchToBridge rechecks mDestroyed and mWebView before dispatching.
        mJSInterface = new Object() {
            private void dispatchToBridge(String params) {
                //异步处理跨平台通信数据
                if (!mDestroyed && mWebView != null) {
                    String lastUrl = mWebView.getUrl();
                    mJsBridge.handleRequest(WebOfferWallActivity.this, mWebView, lastUrl, params);
                }
            }

            @JavascriptInterface
            public void closeWeb() {
                finish();
            }

            @JavascriptInterface
            public void jsbridge(final String params) {
                runOnUiThread(() -> dispatchToBridge(params));
            }

            @JavascriptInterface
            public void openUrlOutSide(String url, int flag) {
                // Unlike WebShareActivity, this passes true as the last argument to openLink.
                CommonUtils.openLink(WebOfferWallActivity.this, url, url, flag, true);
            }
        };
    }


    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_offer_wall;
    }

    @Override
    public void onInitData() {
        super.onInitData();

        this.mTitleBar = mBinding.titleBar;
        Intent intent = getIntent();
        this.mWebUrl = intent.getStringExtra("extra_web_page_link");
        this.mWebTitle = intent.getStringExtra("extra_web_page_title");

        // The title is set once from the intent; a missing extra yields null, which is shown as
        // empty text.
        mBinding.titleBar.getCenterTextView().setText(TextUtils.isEmpty(mWebTitle) ? "" : mWebTitle);
        this.mJsInterfaceName = "XbOffWallJsBridge";

        initJSInterface();
        setWebCookies();
        loadWithUrl(mBinding.layoutWebParent);

        // The push is reported only for launches flagged as notification clicks; msgId is null if
        // that extra is absent.
        boolean notificationClick = intent.getBooleanExtra("extra_notification_click", false);
        if (notificationClick) {
            String msgId = intent.getStringExtra("extra_notification_msg_id");
            ReportTracker.reportPush(1, 2, "offerwall", msgId);
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info("mWebLink: " + mWebUrl);
        }
    }
}
