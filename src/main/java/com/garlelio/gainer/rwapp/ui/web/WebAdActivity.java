/*
 * Base activity that builds an AgentWeb view inside a given parent, enables DOM storage and
 * JavaScript, and registers mJSInterface under mJsInterfaceName when isAddJs is true. It forwards
 * pause, resume, destroy and key events to AgentWeb, and sends title-bar back actions to in-page
 * history before leaving the screen. Page cookies are built from stored user and device values and
 * set for the page URL with its host as the domain. File-upload requests store their callback,
 * launch a picker with request code 1001, and are completed and cleared in onActivityResult.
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
import androidx.annotation.ColorInt;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.ObjectUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.main.AdActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.DebugLog;
import util.DelayedAction;

import app.reward.RewardsPrefs;
import app.reward.CookieHelper;
import app.reward.DeviceInfo;

import webclient.BridgeWebViewClient;

import app.widget2.ToastHelper;

/**
 * 页面基类
 */
public abstract class WebAdActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AdActivity<V, VM> {
    public AgentWeb mAgentWeb;

    public String mWebUrl;
    public Object mJSInterface;
    public boolean isAddJs = true;

    public String mJsInterfaceName="tapCoin";
    /**
     * Set in onDestroy so that script messages posted to the UI thread can detect a torn-down
     * page.
     */
    public boolean mDestroyed;
    /**
     * Any negative value, including the default -1, is replaced in loadWithUrl with the color_1
     * resource. This color is used for the progress indicator.
     */
    @ColorInt
    public int color = -1;

    public CommonTitleBar mTitleBar;
    public WebView mWebView;

    /**
     * Only one of these two callbacks is used per upload request. Each is cleared once the result
     * is delivered.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageAboveL;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void loadWithUrl(ViewGroup webParent) {
        // Without a URL, no web view is created, and mAgentWeb and mWebView stay null.
        if (TextUtils.isEmpty(mWebUrl)) return;
        if (color < 0) {
            color = getResources().getColor(R.color.color_1);
        }
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webParent, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(color)
                .setWebViewClient(new BridgeWebViewClient(this,true))
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(mWebUrl);
        if (mAgentWeb != null) {
            mWebView = mAgentWeb.getWebCreator().getWebView();
            // When the indicator color equals the transparent resource color, the WebView and its
            // parent are made fully transparent too.
            if (color == getResources().getColor(R.color.widget_transparent)) {
                mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                ((View) mWebView.getParent()).setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
            if (DebugLog.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
            webSettings.setJavaScriptEnabled(true);
            // mJSInterface is supplied by the subclass and must be assigned before this call to be
            // exposed to the page.
            if (isAddJs)
                mWebView.addJavascriptInterface(mJSInterface, mJsInterfaceName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001) {
            // A cancelled pick, or a missing result intent, yields null. That null is passed to
            // whichever callback is waiting.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            if (mUploadMessageAboveL != null) {
                // The newer callback expects an array, so a single picked URI is wrapped as a
                // one-element array. Null stays null.
                mUploadMessageAboveL.onReceiveValue(result == null ? null : (new Uri[]{result}));
                mUploadMessageAboveL = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before AgentWeb is destroyed, so queued script dispatches stop before
        // the WebView goes away.
        mDestroyed = true;
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        if (ObjectUtils.isNotEmpty(mTitleBar)) {
            mTitleBar.setListener((v, action, extra) -> {
                // For action values 1 and 2, the WebView goes back in its history while it can.
                // Otherwise the activity handles it as a normal back press.
                if (action == 1 || action == 2) {
                    if (mAgentWeb == null || !mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                        onBackPressed();
                    } else {
                        mAgentWeb.getWebCreator().getWebView().goBack();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWeb != null) {
            // Key events that AgentWeb consumes, such as back while the page has history, stop
            // here. All others go to the default handling.
            if (mAgentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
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
     * 打开文件选择
     *
     * @param acceptType 传入文件类型
     */
    @SuppressLint("IntentReset")
    public void openMediaChooseActivity(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data URI given to the constructor. The intent is left with only the
        // pick action and the requested MIME type.
        intent.setType(acceptType);
        loggedStartActivityForResult(this, intent, 1001);
    }

    /**
     * 设置Web Cookie
     */
    public void setWebCookie() {
        // The cookies need the URL for both the domain and the target. Without it, nothing is set.
        if (TextUtils.isEmpty(mWebUrl)) return;

        Map<String, String> maps = new HashMap<>();
        maps.put("product", RewardsPrefs.getRewardsPrefs().getString("sp_user_product"));
        maps.put("country_code", RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code"));
        maps.put("app_ver", "1.3.1");
        maps.put("os_ver", "android_" + android.os.Build.VERSION.RELEASE);
        maps.put("access_token", RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
        maps.put("uid", String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L)));
        maps.put("did", DeviceInfo.getDeviceUuid());
        maps.put("adid", DeviceInfo.getAdvertisingId());
        // If no host can be taken from the URL, no cookies are set and nothing is flushed.
        String domain = CommonUtils.getHost(mWebUrl);
        if (domain == null) return;

        boolean needFlush = false;
        List<String> cookieList = new ArrayList<>();
        Iterator<Map.Entry<String, String>> iterator = maps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            // Each entry becomes one cookie string. For example, uid 42 on host h gives "uid=42;
            // Domain=h; Path = /".
            cookieList.add(String.format("%s=%s; Domain=%s; Path = /", item.getKey(), item.getValue(), domain));
        }
        if (DebugLog.isDebug()) {
            // Cookie values hold the access token, so only the page is logged
            DebugLog.log("read cookie: " + mWebUrl);
        }
        for (String cookie : cookieList) {
            CookieHelper.getInstance().setCookie(mWebUrl, cookie);
            needFlush = true;
        }

        // The flush runs only after at least one cookie was set.
        if (needFlush) {
            CommonUtils.flushCookies();
        }
    }

    /**
     * 设置Cookie
     */
    public void setWebCookies() {
        // The cookie work runs through RxHelper.runSilently, not directly on the caller.
        RxHelper.runSilently(new DelayedAction() {
            @Override
            public void run() {
                setWebCookie();
            }
        });
    }

    // Logs the call before starting the activity; a null intent is ignored
    public static void loggedStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 显示标题
     */
    public void showTitle(String title) {
    }

    /**
     * 进度变化通知
     */
    public void onProgressChanged(int progress) {
    }

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (DebugLog.isDebug()) {
                DebugLog.log(consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            }
            // Returning true marks the message as handled, so the page's console output is logged
            // only through DebugLog in debug builds.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress and title events are passed to showTitle and onProgressChanged, which
            // subclasses can override.
            WebAdActivity.this.onProgressChanged(newProgress);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            showTitle(title);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (DebugLog.isDebug()) {
                DebugLog.log("acceptType: " + acceptType + ", capture: " + capture);
            }
            mUploadMessage = uploadMsg;
            openMediaChooseActivity(acceptType);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            openMediaChooseActivity("image/*");
        }

        // 支持5.0以后版本
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsgAboveL, FileChooserParams fileChooserParams) {
            // Any earlier callback that is still waiting gets null first, so the WebView is not
            // left expecting a reply to a replaced request.
            if (mUploadMessageAboveL != null) {
                mUploadMessageAboveL.onReceiveValue(null);
                mUploadMessageAboveL = null;
            }
            mUploadMessageAboveL = uploadMsgAboveL;
            String acceptType = fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "*/*";
            if (TextUtils.isEmpty(acceptType)) acceptType = "*/*";
            try {
                openMediaChooseActivity(acceptType);
            } catch (ActivityNotFoundException noFoundE) {
                // If no picker activity exists, the stored callback is dropped, a toast is shown,
                // and false tells the WebView the request was not handled.
                mUploadMessageAboveL = null;
                ToastHelper.showToastWith(WebAdActivity.this, "Cannot Open File Chooser");
                return false;
            }
            return true;
        }
    };
}
