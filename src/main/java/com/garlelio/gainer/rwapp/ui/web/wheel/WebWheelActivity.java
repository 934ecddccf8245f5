/*
 * Shows the wheel web page in a WebView it sets up itself, and links it to rewarded ads, native
 * login and phone binding, file uploads and session cookies. onInitData passes this activity to
 * WheelViewModel as its ResponseCallback, prepares the rewarded ad for the AD_SPIN position,
 * builds the JavaScript interface, writes cookies and then loads the page. An AdEvent of type 3
 * shows the rewarded ad. Once the ad is rewarded, the view model is asked for app data, and the
 * response callbacks reply to the page together with isAdCompleted. File inputs go through
 * mWebChromeClient, which holds the WebView callback in mUploadMessageAboveL until
 * onActivityResult delivers the picked image for request 1001.
 */
package com.garlelio.gainer.rwapp.ui.web.wheel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import core.ErrorInfo;
import sdkcore.AdUnitInfo;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityWebWheelBinding;
import com.garlelio.gainer.rwapp.model.request.ReportAdData;
import com.garlelio.gainer.rwapp.ui.main.AdActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeHandler;

import app.ads.AdListener;
import app.ads.DelegatingAdController;

import app.ads2.ManagerListener;

import app.widget2.ToastHelper;

import webclient.BridgeWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jsbridge.JsCallDispatcher;
import app.jsbridge.WebJsApi;

import network.ResponseCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.DebugLog;
import util.DelayedAction;

import event.AdEvent;

import app.reward.CookieHelper;
import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;

public class WebWheelActivity extends AdActivity<ActivityWebWheelBinding, WheelViewModel> implements ResponseCallback {

    public String mWebUrl;
    /**
     * Set to true when a rewarded ad grants its reward with a non-empty adId and appId. It is sent
     * to the page in both response callbacks.
     */
    private boolean isAdCompleted;

    public String mJsInterfaceName = "tapcoin";
    public Object mJSInterface;
    public WebJsApi mJsProvider;
    public JsCallDispatcher mJsBridge;
    public WebView mWebView;

    public boolean mDestroyed;

    public ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    public ValueCallback<Uri[]> mUploadMessageAboveL;// 表单的数据信息  5.0++ Uri[]

    @Override
    public void onInitData() {
        super.onInitData();
        // Passes this activity, as a ResponseCallback, to the view model before any rewarded ad
        // can be shown.
        mViewModel.bindListener(this);
        initRewarded();
        mWebUrl = "https://share.example/wheel";
        initJSInterface();
        setWebCookies();
        loadWithUrl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_wheel;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    private void initJSInterface() {
        mJsProvider = new WebJsApi(this);
        JsBridgeHandler jsHandler = new JsBridgeHandler();
        mJsBridge = new JsCallDispatcher(mJsProvider, jsHandler);
        // JavaScript calls reach these methods on a WebView background thread, so jsbridge moves
        // to the UI thread before touching mWebView. dispatchToBridge skips the request once
        // mDestroyed is set, or while mWebView is still null before loadWithUrl.
        mJSInterface = new Object() {
            /**
             * 返回处理
             */
            @JavascriptInterface
            public void closeWeb() {
                finish();
            }

            @JavascriptInterface
            public void jsbridge(String jsonStr) {
                runOnUiThread(() -> dispatchToBridge(jsonStr));
            }

            @JavascriptInterface
            public void openUrlOutSide(String link, int linkType) {
                CommonUtils.openLink(WebWheelActivity.this, link, link, linkType, false);
            }

            private void dispatchToBridge(String jsonStr) {
                if (!mDestroyed && mWebView != null) {
                    String currentUrl = mWebView.getUrl();
                    mJsBridge.handleRequest(WebWheelActivity.this, mWebView, currentUrl, jsonStr);
                }
            }

        };
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadWithUrl() {
        mWebView = mBinding.webShow;
        WebSettings settings = mWebView.getSettings();
        if (DebugLog.isEnabled()) {
            // 调试时，会打印出详细的日志
            WebView.setWebContentsDebuggingEnabled(true);
        }

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // The interface object has to be registered before loadUrl, because a WebView only shows
        // injected objects to a page from its next load onward. mJSInterface already exists here
        // because onInitData calls initJSInterface first.
        mWebView.addJavascriptInterface(mJSInterface, mJsInterfaceName);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new BridgeWebViewClient(this));

        if (mWebUrl != null) {
            mWebView.loadUrl(mWebUrl);
        }
    }

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // WebView expects every file chooser callback to be answered, so a callback still
            // pending from an earlier chooser gets null before it is replaced.
            if (mUploadMessageAboveL != null) {
                mUploadMessageAboveL.onReceiveValue(null);
                mUploadMessageAboveL = null;
            }
            mUploadMessageAboveL = filePathCallback;
            String acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0 && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            try {
                openMediaChooseActivity(acceptType);
            } catch (ActivityNotFoundException e) {
                mUploadMessageAboveL = null;
                ToastHelper.showToastWith(WebWheelActivity.this, "Cannot Open File Chooser");
                return false;
            }
            return true;
        }
    };

    @SuppressLint("IntentReset")
    public void openMediaChooseActivity(String mimeType) {
        // Intent.setType clears the data URI set in the constructor, leaving an ACTION_PICK intent
        // that holds only the MIME type; the IntentReset suppression covers this. The result comes
        // back under request code 1001.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(mimeType);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ObjectUtils.isNotEmpty(mWebView)) {
            mWebView.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1002 (login) and 1003 (phone binding) are answered to the page as 1 for
        // RESULT_OK and 2 otherwise. Both are ignored while mWebView or mJsProvider is unset.
        if (requestCode == 1002) {
            if (mWebView == null) {
                return;
            }
            if (ObjectUtils.isEmpty(mJsProvider)) {
                return;
            }
            if (resultCode == RESULT_OK) {
                //重新加载Cookies进行登录了
                setWebCookies();
                mJsProvider.replyLoginCode(1);
            } else {
                mJsProvider.replyLoginCode(2);
            }
        } else if (requestCode == 1003) {
            if (mWebView == null) {
                return;
            }
            if (ObjectUtils.isEmpty(mJsProvider)) {
                return;
            }
            mJsProvider.replyBindMobileCode(resultCode == RESULT_OK ? 1 : 2);
        } else if (requestCode == 1001) {
            // A URI is delivered only for RESULT_OK with non-null data. A cancel gives null, and
            // the array callback then receives null rather than an empty array.
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // Each callback is cleared after use, so a later chooser starts without a stale
            // callback.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            if (mUploadMessageAboveL != null) {
                mUploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadMessageAboveL = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRewardedEvent(AdEvent event) {
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        // Only type 3 events are handled, and only when a rewarded ad is ready. The event's ad and
        // app fields are passed through to the reward handler.
        if (event.type == 3) {
            if (isRewardedReady()) {
                showRewarded(event.adId, event.appId, event.appName, event.appIcon, event.appUrl);
            }
        }
    }

    private void initRewarded() {
        initRewarded(ReportAdData.AdPosition.AD_SPIN.name());
    }

    @Override
    public void onResponseSuccess(int type, Object data) {
        // Both callbacks reply with isAdCompleted plus a flag telling the page whether the view
        // model's request succeeded.
        if (mJsProvider != null) {
            mJsProvider.replyRewardedVideo(isAdCompleted, true);
        }
    }

    @Override
    public void onResponseFailure(int type, Object data) {
        if (mJsProvider != null) {
            mJsProvider.replyRewardedVideo(isAdCompleted, false);
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so a bridge call already posted to the UI thread sees it and
        // is skipped.
        mDestroyed = true;
        super.onDestroy();
    }

    public void setWebCookies() {
        RxHelper.runSilently(new DelayedAction() {
            @Override
            public void run() {
                setWebCookie();
            }
        });
    }

    public void setWebCookie() {
        // Builds eight cookies scoped to the page's host and writes them for mWebUrl: product,
        // country, app and OS versions, access token, login uid, device id and advertising id.
        // Nothing is written when the URL is empty or its host cannot be read.
        if (TextUtils.isEmpty(mWebUrl)) {
            return;
        }
        final Map<String, String> cookieMap = new HashMap<>();
        String product = RewardsPrefs.getRewardsPrefs().getString("sp_user_product");
        cookieMap.put("product", product);
        String countryCode = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
        cookieMap.put("country_code", countryCode);
        cookieMap.put("app_ver", "1.3.1");
        cookieMap.put("os_ver", "android_" + Build.VERSION.RELEASE);
        final String token = RewardsPrefs.getRewardsPrefs().getString("sp_user_token");
        cookieMap.put("access_token", token);
        // With no stored login uid, the getLong default of 0 gives the cookie uid=0.
        long uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L);
        cookieMap.put("uid", String.valueOf(uid));
        // 设备did
        cookieMap.put("did", DeviceInfo.getDeviceUuid());
        // 设备AdId
        cookieMap.put("adid", DeviceInfo.getAdvertisingId());
        String host = CommonUtils.getHost(mWebUrl);
        if (host == null) {
            return;
        }
        boolean isCookieModify = false;
        List<String> cookieSpecList = new ArrayList<>();
        for (Map.Entry<String, String> cookieItem : cookieMap.entrySet()) {
            // Each entry becomes a string such as "uid=42; Domain=h; Path = /" for host h. HashMap
            // iteration order is unspecified, so the cookies are written in no fixed order.
            String cookieSpec = String.format("%s=%s; Domain=%s; Path = /", cookieItem.getKey(), cookieItem.getValue(), host);
            cookieSpecList.add(cookieSpec);
        }
        // When DebugLog is enabled, the cookies already stored for the URL are logged before the
        // new ones with the same names replace them.
        if (DebugLog.isEnabled()) {
            String cookies = CookieHelper.getInstance().getCookie(mWebUrl);
            DebugLog.logInfo("read cookie: " + cookies);
        }
        for (String cookieStr : cookieSpecList) {
            CookieHelper.getInstance().setCookie(mWebUrl, cookieStr);
            isCookieModify = true;
        }
        // The map always holds eight entries, so once the host check passes, the flag is always
        // set and the cookies are always flushed.
        if (isCookieModify) {
            CommonUtils.flushCookies();
        }
    }

    /**
     * Loads the ad and shows it as soon as it loads, if the controller reports ready; a failed
     * load is ignored.
     */
    public void showPopupBannerAd() {
        DelegatingAdController controller = new DelegatingAdController("AD_PLACEMENT_ID");
        // 设置监听器
        controller.setListener(new AdListener() {
            @Override
            public void onLoaded(AdUnitInfo ad) {
                if (controller.isReady()) {
                    controller.show();
                }
            }

            @Override
            public void onFailed(AdUnitInfo ad, ErrorInfo error) {

            }
        });
        controller.load();
    }

    /**
     * Calls isRewardedReady with false, while onShowRewardedEvent uses the no-argument form.
     */
    public boolean isCachedRewardedVideo() {
        return isRewardedReady(false);
    }

    /**
     * With no controller, the user only sees the ad_not_loaded toast. Otherwise a display failure
     * shows ad_show_failure, and the reward starts the app-data request.
     */
    public void showRewarded(String adId, String appId, String appName, String appIcon, String appUrl) {
        if (mController != null) {
            mController.showAd(new ManagerListener() {
                @Override
                public void onAdDisplayFailed() {
                    ToastHelper.showToastResWith(WebWheelActivity.this, R.string.ad_show_failure);
                }

                @Override
                public void onAdRewarded(String type) {
                    // Both adId and appId must be non-empty for the reward to count; otherwise
                    // isAdCompleted stays unchanged and no request is made.
                    if (TextUtils.isEmpty(adId)) {
                        return;
                    }
                    if (TextUtils.isEmpty(appId)) {
                        return;
                    }
                    isAdCompleted = true;
                    mViewModel.playBeforeGetAppData(adId, appId, appName, appIcon, appUrl);
                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } else {
            ToastHelper.showToastResWith(this, R.string.ad_not_loaded);
        }
    }

    public void showCacheInterstitial() {
    }

}
