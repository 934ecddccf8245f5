/*
 * Hosts an AgentWeb-managed WebView for subclass screens. A subclass sets mWebUrl, and optionally
 * mJSInterface, mTitleBar and isAddJs, then calls loadWithUrl with a container; that builds the
 * view, turns on JavaScript and DOM storage, and registers the script bridge. setWebCookie writes
 * cookies scoped to the page host, built from stored user prefs and device IDs, and setWebCookies
 * hands that work to RxHelper. Lifecycle and key callbacks are forwarded to AgentWeb. File picks
 * requested by the page open a pick activity with request code 1001, and onActivityResult answers
 * whichever stored upload callback is pending and then clears it.
 */
package com.garlelio.gainer.rwapp.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.ObjectUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;
import com.safedk.android.utils.Logger;

import app.reward.CookieHelper;
import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;
import app.widget2.ToastHelper;

import webclient.BridgeWebViewClient;

import util.DebugLog;
import util.DelayedAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：Activity层的支持JS的基础类
 */
public abstract class WebBaseActivity<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseActivity<V, VM> {
    /**
     * Optional title bar; if it is set when onInitObservable runs, its back actions are wired to
     * web history navigation.
     */
    public CommonTitleBar mTitleBar;
    public WebView mWebView;
    /**
     * Stays null until loadWithUrl runs with a non-empty URL, which is why every lifecycle forward
     * checks it first.
     */
    public AgentWeb mAgentWeb;

    /**
     * 页面链接
     */
    public String mWebUrl;
    /**
     * Object exposed to page script under mJsInterfaceName; loadWithUrl reads it only when isAddJs
     * is true.
     */
    public Object mJSInterface;

    /**
     * Set at the very start of onDestroy, before AgentWeb is torn down.
     */
    public boolean mDestroyed;
    /**
     * When false, loadWithUrl skips adding the script bridge.
     */
    public boolean isAddJs = true;

    /**
     * Script-visible name for mJSInterface; with the default, page code reaches it as
     * window.tapCoin.
     */
    public String mJsInterfaceName = "tapCoin";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void loadWithUrl(ViewGroup container) {
        // With no URL nothing is built, so mAgentWeb and mWebView stay null and the later
        // lifecycle forwards do nothing.
        if (TextUtils.isEmpty(mWebUrl)) {
            return;
        }
        // Fills the container at full size, colors the progress indicator, and installs the bridge
        // client and the local chrome client; go starts loading mWebUrl.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.color_web_indicator))
                .setWebViewClient(new BridgeWebViewClient(this))
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(mWebUrl);


        if (mAgentWeb != null) {
            // 获取webview实例
            mWebView = mAgentWeb.getWebCreator().getWebView();

            // The parent is the layout AgentWeb placed around the WebView; alpha 0 makes it
            // transparent so the container background shows.
            View parentLayout = (View) mWebView.getParent();
            parentLayout.setBackgroundColor(Color.argb(0, 0, 0, 0)); //设置透明

            // if is debug version, and support the remote debug
            if (DebugLog.isEnabled()) {
                // This is a static, process-wide switch, so debugging stays enabled for every
                // WebView in the app once it is set.
                WebView.setWebContentsDebuggingEnabled(true);
            }
            WebSettings webSettings = mWebView.getSettings();
            // 支持javascript
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);

            // add js bridge
            if (isAddJs) {
                // The bridge is added to the same WebView that go() already started loading.
                mWebView.addJavascriptInterface(mJSInterface, mJsInterfaceName);
            }
        }
    }

    /**
     * set web cookie
     */
    public void setWebCookie() {
        // Without a URL there is no host to scope cookies to.
        if (TextUtils.isEmpty(mWebUrl)) {
            return;
        }

        // Eight fixed keys: prefs-backed values plus device IDs; uid falls back to "0" when no
        // login uid is stored.
        Map<String, String> map = new HashMap<>();
        map.put("product", RewardsPrefs.getRewardsPrefs().getString("sp_user_product"));
        map.put("country_code", RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code"));
        map.put("app_ver", "1.3.1");
        map.put("os_ver", "android_" + Build.VERSION.RELEASE);
        map.put("access_token", RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
        map.put("uid", String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L)));
        map.put("did", DeviceInfo.getDeviceUuid());
        map.put("adid", DeviceInfo.getAdvertisingId());

        // If no host can be taken from the URL, nothing is written.
        String domain = CommonUtils.getHost(mWebUrl);
        if (domain == null) {
            return;
        }

        List<String> cookies = new ArrayList<>();
        for (Map.Entry<String, String> item : map.entrySet()) {
            // Each pair becomes one cookie string, e.g. uid 42 gives "uid=42; Domain=<host>; Path
            // = /"; HashMap iteration means no fixed write order.
            String cookie = String.format("%s=%s; Domain=%s; Path = /", item.getKey(), item.getValue(), domain);
            cookies.add(cookie);
        }

        if (DebugLog.isEnabled()) {
            // Runs before the writes, so the log shows the cookies as they were before this call.
            DebugLog.log("read cookie: " + CookieHelper.getInstance().getCookie(mWebUrl));
        }

        // The map always has eight distinct keys, so at least one cookie is set and the flush
        // always runs.
        boolean needFlush = false;
        for (String cookie : cookies) {
            CookieHelper.getInstance().setCookie(mWebUrl, cookie);
            needFlush = true;
        }

        if (needFlush) {
            CommonUtils.flushCookies();
        }
    }

    /**
     * refresh/update cookie in web view
     */
    public void setWebCookies() {
        // Wraps setWebCookie in a DelayedAction; when and on which thread it runs is decided by
        // RxHelper.runSilently.
        RxHelper.runSilently(new DelayedAction() {
            @Override
            public void run() {
                setWebCookie();
            }
        });
    }

    /**
     * 收到网页标题时回调，子类可覆盖以显示标题
     */
    public void showTitle(String title) {
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();

        if (ObjectUtils.isNotEmpty(mTitleBar)) {
            mTitleBar.setListener((view, actionType, extra) -> {
                // Action types 1 and 2 both step back in web history when possible and otherwise
                // leave the screen; other types are ignored.
                if (actionType == 1 || actionType == 2) {
                    if (mAgentWeb != null && mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                        mAgentWeb.getWebCreator().getWebView().goBack();
                    } else {
                        onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Flag is set before AgentWeb is destroyed and before the superclass teardown.
        mDestroyed = true;

        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; only keys it does not consume reach the default activity
        // handling.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mAgentWeb != null) {
            // The web view is paused after the activity's own pause, and resumed after the
            // activity resumes.
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    /**
     * start activity for result, a null intent is ignored
     *
     * @param intent        intent data
     * @param requestCode   request code
     * @param activity      the activity to start from
     */
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is dropped quietly; an intent with no matching activity still throws
        // ActivityNotFoundException, which onShowFileChooser catches.
        if (intent == null) return;

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Pending callback from the single-Uri openFileChooser overloads.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, which expects an array of Uris.
     */
    public ValueCallback<Uri[]> mUploadMessageAboveL;

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier unanswered chooser request is answered with null before the new callback
            // replaces it.
            if (mUploadMessageAboveL != null) {
                mUploadMessageAboveL.onReceiveValue(null);
                mUploadMessageAboveL = null;
            }

            mUploadMessageAboveL = filePathCallback;

            String acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0
                    && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }

            try {
                openMediaChooseActivity(acceptType);
            } catch (ActivityNotFoundException ex) {
                // No picker app is available, so the callback is cleared and false tells WebView
                // that it will not be invoked.
                mUploadMessageAboveL = null;
                ToastHelper.showToastWith(WebBaseActivity.this, "Cannot Open File Chooser");
                return false;
            }
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            openMediaChooseActivity("image/*");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("acceptType: " + acceptType + ", capture: " + capture);
            }

            mUploadMessage = uploadMsg;
            openMediaChooseActivity(acceptType);
        }

        // 接收html打印的日志
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (DebugLog.isEnabled()) {
                DebugLog.log(consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
            }
            // Returning true marks the message as handled, so it is only logged here when debug
            // logging is on.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Forwards the page title to the subclass hook.
            showTitle(title);
        }
    };

    @SuppressLint("IntentReset")
    public void openMediaChooseActivity(String mediaType) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(mediaType);
        // Request code 1001 is the value onActivityResult matches on.
        startActivityForResultSafely(this, intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancel or a missing result intent leaves data null, so the page still gets an answer,
        // namely null.
        if (requestCode == 1001) {
            Uri data = null;
            if (null != intent && resultCode == RESULT_OK) {
                data = intent.getData();
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(data);
                mUploadMessage = null;
            }

            if (mUploadMessageAboveL != null) {
                // A single picked Uri is wrapped in a one-element array; when nothing was picked,
                // null is passed instead of an empty array.
                mUploadMessageAboveL.onReceiveValue(data == null ? null : new Uri[]{data});
                mUploadMessageAboveL = null;
            }
        }
    }
}
