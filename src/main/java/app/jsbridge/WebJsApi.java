/*
 * Implements the calls a web page can make through the bridge, each exposed under its @JsMethod
 * name and given the parsed JsRequest. Most handlers move to the UI thread and read optional
 * params, keeping defaults when keys are missing. They then post EventBus events, start activities
 * or call into the host activity, and reply through the request's callback. Login, mobile binding
 * and rewarded video replies arrive later: the request is stored in a field and answered once by
 * the matching reply method, which then clears it.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.JsonObject;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.mobile.BindMobileActivity;
import com.garlelio.gainer.rwapp.ui.web.WebActivity;
import com.garlelio.gainer.rwapp.ui.web.wheel.WebWheelActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.fenreria.sdk.core.webview.jsbridge.JsMethod;
import com.safedk.android.utils.Logger;
import com.garlelio.gainer.rwapp.R;

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import util.RequestCallback;
import util.AppContext;
import util.DebugLog;

import event.AdEvent;
import event.AdRewardEvent;
import event.CashOutEvent;
import event.ChooseTabIndexEvent;
import event.ShareEvent;

import app.reward.AppState;
import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;

import app.widget2.ToastHelper;

public class WebJsApi extends JsApiBase {
    /**
     * Can be any Activity; the ad calls act only when it is a WebWheelActivity, and other hosts
     * get the fallback paths.
     */
    public final Activity activity;                //web宿主Activity
    /**
     * Pending login call, answered and cleared by replyLoginCode. A second login call before the
     * reply replaces it, so the first is never answered.
     */
    public JsRequest loginRequest;         //登录请求
    /**
     * Pending bind call, under the same rules as the login request; replyBindMobileCode answers
     * it.
     */
    public JsRequest bindMobileRequest;   //绑定手机号请求
    /**
     * Pending rewarded video call. Whichever of replyRewardedVideoCode and replyRewardedVideo runs
     * first answers and clears it.
     */
    public JsRequest rewardVideoRequest;        //激励视频

    public WebJsApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * No reply is sent here; it waits until replyLoginCode is called.
     */
    @JsMethod(name = "login")
    public void login(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("login");
        }

        //启动登录界面
        ThreadUtils.runOnUiThread(() -> startLogin(request));
    }

    @JsMethod(name = "accountBind")
    public void accountBind(final JsRequest request){
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("bindAccount");
        }

        //启动绑定手机号界面
        ThreadUtils.runOnUiThread(() -> startBindMobile(request));
    }

    @JsMethod(name = "isCachedRewardedVideo")
    public void isCachedRewardedVideo(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("isCachedRewardedVideo");
        }
        // Moved to the UI thread because the answer comes from the host activity.
        ThreadUtils.runOnUiThread(() -> replyCachedRewardedVideo(request));
    }

    @JsMethod(name = "rewardedVideo2")
    public void rewardedVideo2(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("rewardedVideo2");
        }
        // No reply is sent here; it waits for one of the rewarded video reply methods.
        ThreadUtils.runOnUiThread(() -> startRewardedVideo(request));
    }

    /**
     * The reply is sent on the UI thread after the host has been asked to show the ad.
     */
    @JsMethod(name = "showCacheInterstitial")
    public void showCacheInterstitial(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("showCacheInterstitial");
        }
        ThreadUtils.runOnUiThread(() -> showCacheInterstitialAd(request));
    }

    @JsMethod(name = "showPopupBannerAd")
    public void showPopupBannerAd(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("showPopupBannerAd");
        }
        ThreadUtils.runOnUiThread(() -> showPopupBanner(request));
    }

    /**
     * postShareData is static and needs only the request, so it uses no state of this object.
     */
    @JsMethod(name = "showSharePop")
    public void showSharePop(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("showSharePop");
        }
        ThreadUtils.runOnUiThread(() -> postShareData(request));
    }

    @JsMethod(name = "withdrawSuccess")
    public void withdrawSuccess(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("withdrawSuccess");
        }
        ThreadUtils.runOnUiThread(() -> postCashOut(request));
    }

    /**
     * Runs on the calling thread rather than the UI thread, unlike most handlers here.
     */
    @JsMethod(name = "toast")
    public void toast(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("toast");
        }

        //显示Toast消息
        try {
            // A missing or non-string text key is caught and no toast is shown, but the page still
            // gets a success reply.
            JsonObject params = request.getParams();
            String text = params.get("text").getAsString();
            ToastHelper.showToastText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsResponse response = JsResponse.success(new JsonObject());
        request.getJsCallback().sendResult(response);
    }

    /**
     * The reply is sent after the host activity is asked to finish.
     */
    @JsMethod(name = "close")
    public void close(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("close");
        }

        //关闭当前页面
        ThreadUtils.runOnUiThread(() -> finishPage(request));
    }

    @JsMethod(name = "goHomePage")
    public void goHomePage(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("goHomePage");
        }

        //切换到主界面指定Tab
        ThreadUtils.runOnUiThread(() -> goToHomeTab(request));
    }

    @JsMethod(name = "openUrlInSide")
    public void openUrlInSide(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("openUrlInSide");
        }

        //在内置网页中打开链接
        ThreadUtils.runOnUiThread(() -> openInternalUrl(request));
    }

    @JsMethod(name = "environment")
    public void environment(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("environment");
        }
        // Builds the params in RxHelper's doInBackground and replies from onSuccess. onError does
        // nothing, so on failure the page gets no reply.
        RxHelper.subscribeValue(new RequestCallback<JsonObject>() {

            @Override
            public JsonObject doInBackground() {
                return buildCommonParams();
            }

            @Override
            public void onSuccess(JsonObject json) {
                JsResponse response = JsResponse.success(json);
                request.getJsCallback().sendResult(response);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Runs on the calling thread and reads the stored login data directly.
     */
    @JsMethod(name = "userInfo")
    public void userInfo(final JsRequest request) {
        if (DebugLog.isEnabled()) {
            DebugLog.logEvent("userInfo");
        }

        // uid is sent as a string, "0" when no login uid is stored; login_token is the stored
        // token as it is.
        JsonObject json = new JsonObject();
        json.addProperty("uid", String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0)));
        json.addProperty("login_token", RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));

        JsResponse response = JsResponse.success(json);
        request.getJsCallback().sendResult(response);
    }

    /**
     * 启动网页版登录
     *
     * @param request 调用请求
     */
    private void startLogin(JsRequest request) {
        // Stored before the activity check, so with a null activity the request stays pending and
        // no screen is shown.
        loginRequest = request;
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("extra_show_login_skip", false);
            // The outcome returns to the host activity under request code 1002, and replyLoginCode
            // answers the page.
            safedkStartActivityForResult(activity, intent, 1002, null);
        }
    }

    /**
     * Sends the code inside params as a success response, so the page reads the outcome from
     * params.code rather than ret. Does nothing when no login call is pending.
     */
    public void replyLoginCode(int code) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);

        JsResponse response = JsResponse.success(json);
        if (loginRequest != null) {
            loginRequest.getJsCallback().sendResult(response);
            loginRequest = null;
        }
    }


    /**
     * 启动绑定手机号界面
     *
     * @param request 调用请求
     */
    private void startBindMobile(JsRequest request) {
        bindMobileRequest = request;
        if (activity != null) {
            Intent intent = new Intent(activity, BindMobileActivity.class);
            // The outcome returns to the host under request code 1003, and replyBindMobileCode
            // answers the page.
            safedkStartActivityForResult(activity, intent, 1003, null);
        }
    }

    public void replyBindMobileCode(int code) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);

        JsResponse response = JsResponse.success(json);
        if (bindMobileRequest != null) {
            bindMobileRequest.getJsCallback().sendResult(response);
            bindMobileRequest = null;
        }
    }

    private void replyCachedRewardedVideo(final JsRequest request) {
        boolean have = false;
        // Any other host reports no cached video, so havecache is false.
        if (activity != null && activity instanceof WebWheelActivity) {
            have = ((WebWheelActivity) activity).isCachedRewardedVideo();
        }

        JsonObject json = new JsonObject();
        json.addProperty("havecache", have);
        JsResponse response = JsResponse.success(json);
        request.getJsCallback().sendResult(response);
    }


    private void startRewardedVideo(final JsRequest request) {
        if (activity != null && activity instanceof WebWheelActivity) {
            String callbackUrl = "";
            String callbackData = "";
            String from = "";
            String source = "";
            String placement = "";
            try {
                JsonObject params = request.getParams();
                // Keys are read in order and the first missing one stops the rest. For example,
                // without from, callbackUrl and callbackData are set, but from, source and
                // placement stay empty.
                callbackUrl = params.get("callback_url").getAsString();
                // callback_info arrives base64 encoded and is decoded before posting.
                callbackData = CommonUtils.base64Decode(params.get("callback_info").getAsString());
                from = params.get("from").getAsString();
                source = params.get("source").getAsString();
                placement = params.get("placement").getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //广播激励视频消息
            AdEvent event = new AdEvent(3, callbackUrl, callbackData, from, source, placement);
            // Type 3 carries the call's details; other hosts post type 1 with none.
            EventBus.getDefault().post(event);
        } else {
            //广播激励视频消息
            AdEvent event = new AdEvent(1);
            EventBus.getDefault().post(event);
        }
        // Stored after the event is posted, for whichever reply method runs next.
        rewardVideoRequest = request;
    }


    /**
     * Replies with a code only, whereas replyRewardedVideo sends completed and rewarded flags.
     */
    public void replyRewardedVideoCode(int code) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);

        JsResponse response = JsResponse.success(json);
        if (rewardVideoRequest != null) {
            rewardVideoRequest.getJsCallback().sendResult(response);
            rewardVideoRequest = null;
        }
    }


    /**
     * Only the first of the two rewarded reply methods to run reaches the page; the other finds
     * the field null and does nothing.
     */
    public void replyRewardedVideo(boolean completed, boolean rewarded) {
        JsonObject json = new JsonObject();
        json.addProperty("completed", completed);
        json.addProperty("rewarded", rewarded);

        JsResponse response = JsResponse.success(json);
        if (rewardVideoRequest != null) {
            rewardVideoRequest.getJsCallback().sendResult(response);
            rewardVideoRequest = null;
        }
    }

    /**
     * Replies success whether or not an ad was shown, including when the host is not a
     * WebWheelActivity.
     */
    private void showCacheInterstitialAd(final JsRequest request) {
        //展示已缓存的插屏广告
        if (activity != null && activity instanceof WebWheelActivity) {
            ((WebWheelActivity) activity).showCacheInterstitial();
        }

        JsResponse response = JsResponse.success(new JsonObject());
        request.getJsCallback().sendResult(response);
    }

    /**
     * Same reply rule as the interstitial call: success even when no banner can be shown.
     */
    private void showPopupBanner(final JsRequest request) {
        //显示一个弹窗广告
        if (activity != null && activity instanceof WebWheelActivity) {
            ((WebWheelActivity) activity).showPopupBannerAd();
        }

        JsResponse response = JsResponse.success(new JsonObject());
        request.getJsCallback().sendResult(response);
    }


    /**
     * finish only schedules the activity's end, so the reply is still attempted on its WebView;
     * JsCallback drops it if the WebView is already gone.
     */
    private void finishPage(final JsRequest request) {
        if (activity != null) {
            activity.finish();
        }

        JsResponse response = JsResponse.success(new JsonObject());
        request.getJsCallback().sendResult(response);
    }

    /**
     * 跳到主界面的指定Tab
     */
    private void goToHomeTab(final JsRequest request) {
        // Defaults to tab 0 when the key is missing or not a number. The reply is sent by
        // finishPage after the tab event is posted.
        int tab = 0;
        try {
            JsonObject params = request.getParams();
            tab = params.get("tab").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //切到主界面的Tab
        EventBus.getDefault().post(new ChooseTabIndexEvent(tab));

        //关闭当前界面
        finishPage(request);
    }

    private void openInternalUrl(final JsRequest request) {
        String url = "";
        String title = "";
        boolean pageFullScreen = false;
        try {
            JsonObject params = request.getParams();
            url = params.get("url").getAsString();
            title = params.get("title").getAsString();
            // Any value above zero turns full screen on: 1 gives true, while 0 or a negative gives
            // false. A missing title leaves url set and pageFullScreen false.
            pageFullScreen = params.get("page_fullscreen").getAsInt() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WebActivity is started even when url is still empty after a parse failure.
        if (activity != null) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("extra_web_page_link", url);
            intent.putExtra("extra_web_page_title", title);
            intent.putExtra("extra_web_page_full_screen", pageFullScreen);
            safedkStartActivity(activity, intent);
        }

        JsResponse response = JsResponse.success(new JsonObject());
        request.getJsCallback().sendResult(response);
    }


    /**
     * 构建公共参数
     *
     * @return Json对象
     */
    public final JsonObject buildCommonParams() {
        // Values come from system properties, stored preferences and DeviceInfo. Some keys repeat
        // the same value, such as package_name and pkg_name, and did is set twice by the same
        // call.
        JsonObject params = new JsonObject();

        params.addProperty("os_ver", "android_" + Build.VERSION.RELEASE);
        params.addProperty("app_ver", "1.3.1");
        params.addProperty("product", RewardsPrefs.getRewardsPrefs().getString("sp_user_product"));
        params.addProperty("did", DeviceInfo.getDeviceUuid());
        params.addProperty("adid", DeviceInfo.getAdvertisingId());
        params.addProperty("sys_lang", com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage());
        params.addProperty("sys_country", com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getCountry());
        params.addProperty("package_name", AppUtils.getAppPackageName());
        params.addProperty("country_code", RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code"));
        params.addProperty("manufacturer", Build.MANUFACTURER);
        params.addProperty("device_model", android.os.Build.MODEL);
        params.addProperty("installer", AppState.installer);
        params.addProperty("android_id", DeviceInfo.getAndroidId());
        params.addProperty("mac_addr", DeviceInfo.getMacAddress());
        params.addProperty("is_rooted", DeviceInfo.isRooted());
        params.addProperty("is_emulator", DeviceInfo.isEmulator());
        params.addProperty("fcm_token", RewardsPrefs.getRewardsPrefs().getString("sp_fcm_token"));
        params.addProperty("bssid", DeviceInfo.getBssid());
        params.addProperty("local_addrs", DeviceInfo.getIpAddress());
        params.addProperty("operator_name", DeviceInfo.getNetworkOperatorName());
        params.addProperty("operator_id", DeviceInfo.getNetworkOperator());

        //未登录时userId为0，uid取注册uid
        long userId = 0;
        long uid;
        // Example: with no token and a register uid of 42, uid is 42 and userId is 0; with a token
        // and a login uid of 7, both are 7.
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0);
        } else {
            userId = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0);
            uid = userId;
        }
        params.addProperty("uid", uid);
        params.addProperty("userId", userId);
        // country_code above sends the stored value as it is, while country falls back to the SIM
        // country when the stored value is empty.
        String storeCountryCode = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
        if (TextUtils.isEmpty(storeCountryCode)) {
            storeCountryCode = DeviceInfo.getSimCountry();
        }
        params.addProperty("client", "android");
        params.addProperty("flavor", "speedversion");
        params.addProperty("channel", "google");
        params.addProperty("theme", "default");
        params.addProperty("timezone", TimeZone.getDefault().getID());
        params.addProperty("language", RewardsPrefs.getRewardsPrefs().getString("sp_user_language"));
        params.addProperty("network", DeviceInfo.getNetworkType(false));
        params.addProperty("version", DeviceInfo.getAppVersion());
        params.addProperty("did", DeviceInfo.getDeviceUuid());
        params.addProperty("advertiser_id", DeviceInfo.getAdvertisingId());
        params.addProperty("country", storeCountryCode);
        params.addProperty("pic_mode", 0);
        params.addProperty("app_name", AppContext.get().getString(R.string.app_name));
        params.addProperty("pkg_name", AppUtils.getAppPackageName());

        return params;
    }

    /**
     * The guideUrl value becomes the second ShareEvent argument. A missing key leaves it and every
     * later key empty, and the event and reply are still sent.
     */
    public static void postShareData(JsRequest request) {
        String inviteUrl = "";
        String inviteReward = "";
        String inviteCode = "";
        String inviteTitle = "";
        String inviteContent = "";

        try {
            JsonObject params = request.getParams();
            inviteUrl = params.get("shareUrl").getAsString();
            inviteReward = params.get("guideUrl").getAsString();
            inviteCode = params.get("inviteCode").getAsString();
            inviteTitle = params.get("shareTitle").getAsString();
            inviteContent = params.get("shareContent").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShareEvent shareEvent = new ShareEvent(inviteUrl, inviteReward, inviteCode, inviteTitle, inviteContent);
        EventBus.getDefault().post(shareEvent);

        JsResponse response = JsResponse.success(new JsonObject());
        request.getJsCallback().sendResult(response);
    }

    public static void postCashOut(JsRequest request) {
        // Counted before params are read, so every call is tracked even if parsing fails.
        CommonUtils.trackEvent("cashout_num", 1);

        // The extra cash event is posted only while AppState.cashEventEnabled is set.
        if (AppState.cashEventEnabled) {
            AdRewardEvent adRewardEvent = new AdRewardEvent("cash");
            EventBus.getDefault().post(adRewardEvent);
        }

        long coins = 0;
        String paymentType = "";
        try {
            JsonObject params = request.getParams();
            // If coinAmount is missing, coins stays 0 and paymentType stays empty; a missing
            // cashId keeps the coins already parsed.
            coins = params.get("coinAmount").getAsLong();
            paymentType = params.get("cashId").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted even when parsing failed, carrying the defaults.
        CashOutEvent cashOutEvent = new CashOutEvent(coins, paymentType);
        EventBus.getDefault().post(cashOutEvent);

        JsResponse response = JsResponse.success(new JsonObject());
        request.getJsCallback().sendResult(response);
    }

    //记录调用日志后启动Activity并等待结果
    public static void safedkStartActivityForResult(Activity target, Intent intent, int requestCode, Bundle options) {
        // The log line is written first, so it appears even when intent is null and nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;ILandroid/os/Bundle;)V");
        if (intent == null) {
            return;
        }
        // target must be non-null; every caller here checks activity before calling.
        target.startActivityForResult(intent, requestCode, options);
    }

    //记录调用日志后启动Activity
    public static void safedkStartActivity(Activity target, Intent intent) {
        // Same order as above: log, then null check, then start.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        target.startActivity(intent);
    }
}
