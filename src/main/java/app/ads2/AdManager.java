/*
 * Drives one rewarded ad slot. start picks a unit id for the position and configures the FenreRia
 * SDK, then requestAd waits for AppLovin before replacing currentAd with a new MaxRewardedAdapter2
 * and asking it to load. showAd either shows a loaded ad or reports a display failure and starts a
 * new load. The adapter's callbacks reach the ManagerListener stored by the latest showAd call,
 * and a closed ad or a failed load triggers another load, the latter with growing delays. release
 * cancels queued load retries and destroys the ad.
 */
package app.ads2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.fenreria.AdSdk;
import app.fenreria.SdkConfig;

import app.reward.AppState;
import app.reward.RewardsPrefs;

import com.applovin.sdk.AppLovinSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.model.request.ReportAdData;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import util.AppContext;
import util.DebugLog;
import util.DelayedAction;

public class AdManager {
    /**
     * The only ad this manager holds; each requestAd pass past the init wait destroys it and
     * creates a new one.
     */
    private AdBase currentAd;
    /**
     * Set by showAd and kept on the show path so impression, reward and close callbacks reach it;
     * cleared when showAd reports a failure.
     */
    private ManagerListener listener;

    /**
     * Counts one-second waits for AppLovin initialization in requestAd; reset to 0 once it is
     * ready.
     */
    private int retryCount = 0;
    /**
     * Consecutive load failures, driving the retry backoff; reset to 0 by a successful load.
     */
    private int failCount = 0;
    /**
     * Posts load-failure retries on the main thread so they can all be cancelled at once with
     * removeCallbacksAndMessages(null).
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    /**
     * Ready only when an ad exists, AppLovin has finished initializing and the adapter reports a
     * loaded ad.
     */
    private boolean isAdReady() {
        return currentAd != null && AppState.appLovinInitialized && currentAd.isReady();
    }

    public void showAd(ManagerListener listener) {
        this.listener = listener;
        AdState adState = new AdState();
        if (isAdReady() && currentAd != null) {
            currentAd.canShow(adState);
            return;
        }

        // Not ready: start a new load so a later call may succeed, then fail this call at once and
        // drop the listener.
        if (!isAdReady() && currentAd != null) {
            currentAd.request();
        }

        listener.onAdDisplayFailed();
        this.listener = null;
    }

    public boolean isReady() {
        return isAdReady();
    }

    /**
     * The position is matched case-insensitively against three enum names; a position matching
     * none leaves the id empty.
     */
    public void start(Activity activity, String adPosition) {
        String adUnitId = "";
        if (ReportAdData.AdPosition.AD_SIGN.name().equalsIgnoreCase(adPosition)) {
            adUnitId = "YOUR_SIGN_AD_UNIT_ID";
        }
        if (ReportAdData.AdPosition.AD_SPIN.name().equalsIgnoreCase(adPosition)) {
            adUnitId = "YOUR_SPIN_AD_UNIT_ID";
        }
        if (ReportAdData.AdPosition.AD_TASK.name().equalsIgnoreCase(adPosition)) {
            adUnitId = "YOUR_TASK_AD_UNIT_ID";
        }
        this.initSdks();
        this.requestAd(activity, adPosition, adUnitId);
    }

    private void initSdks() {
        if (DebugLog.isEnabled())
            DebugLog.log("KeyConstant.APP_AD_FLY_INIT: " + AppState.fenreRiaInitialized);
        // Runs on every start, even when FenreRia is already initialized, so user id, hosts and
        // country stay current.
        applyUserConfig();
        if (!AppState.fenreRiaInitialized) {
            initFlySdk();
        }
    }

    /**
     * appFenreRiaInitialized flips only in the completion callback, so a start before it fires
     * calls init again.
     */
    private void initFlySdk() {
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .setAppKey("YOUR_FENRERIA_APP_ID")
                .setAppSecret("YOUR_FENRERIA_APP_KEY")
                .build();
        AdSdk.init(AppContext.get(), sdkConfig, () -> {
            AppState.fenreRiaInitialized = true;
            if (DebugLog.isEnabled())
                DebugLog.log("KeyConstant.APP_AD_FLY_INIT = true");
        });
    }

    /**
     * Sets MAX as the mediation provider and initializes AppLovin; appLovinInitialized flips only
     * in the callback, which requestAd polls for.
     */
    private void initApplovin(final Activity activity) {
        AppLovinSdk.getInstance(activity.getApplicationContext()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity.getApplicationContext(), configuration -> {
            AppState.appLovinInitialized = true;
            if (DebugLog.isEnabled())
                DebugLog.log("KeyConstant.APP_APPLOVIN_INIT = true");
        });
    }

    private void requestAd(final Activity activity, final String adPosition, final String adUnitId) {
        // Wait for AppLovin to finish initializing; after 10 tries, initialize it here and keep retrying
        if (!AppState.appLovinInitialized) {
            // Up to 10 one-second polls, about 10 s, before the fallback. retryCount stays at 10
            // afterwards, so every later pass calls initApplovin again and rechecks after 2
            // seconds until the flag is set.
            if (retryCount < 10) {
                retryCount += 1;
                RxHelper.scheduleDelayed(1000L, new DelayedAction() {
                    @Override
                    public void run() {
                        requestAd(activity, adPosition, adUnitId);
                    }
                });
                return;
            }
            initApplovin(activity);
            RxHelper.scheduleDelayed(2000L, new DelayedAction() {
                @Override
                public void run() {
                    requestAd(activity, adPosition, adUnitId);
                }
            });
            return;
        }
        // Clear the init counter and any queued load retry, so a retry queued for the old ad does
        // not fire an extra load on the new one.
        retryCount = 0;
        retryHandler.removeCallbacksAndMessages(null);
        if (currentAd != null) currentAd.destroy();
        currentAd = new MaxRewardedAdapter2();
        // Arguments go position first; AdBase.load hands its third argument to fetch, so the
        // adapter receives the unit id chosen in start while its adUnitId field and its reports
        // carry the position.
        currentAd.load(activity, adPosition, adUnitId, new AdListener() {

            @Override
            public void onAdDisplayFailed() {

                fireDisplayFailed();
            }

            @Override
            public void onAdLoaded() {
                // A fill ends the failure streak, so the next failure restarts the backoff at 3
                // seconds.
                failCount = 0;
            }

            @Override
            public void onAdImpression() {
                fireShown();
            }

            @Override
            public void onAdCompleted() {
                fireAdRewarded(currentAd.getAdType());
            }

            @Override
            public void onAdClosed() {
                fireAdClosed(adUnitId, adPosition);
                // Preload the next ad right after the close is passed on, so the next showAd can
                // find one ready.
                currentAd.request();
            }

            @Override
            public void onAdLoadFailed() {
                failCount++;
                // Backoff of 3^min(6, failCount) seconds: 1 failure waits 3 s, 2 wait 9 s, 3 wait
                // 27 s, and from the sixth on the wait stays at 729 s.
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(3, Math.min(6, failCount)));

                // Use a Handler to delay the retry
                retryHandler.postDelayed(() -> retryRequest(), delay);
            }

            // Reads currentAd when the retry runs, not when it was queued.
            private void retryRequest() {
                currentAd.request();
            }
        });
        currentAd.request();
    }

    /**
     * With no saved token the registration uid is used, otherwise the login uid; a missing uid
     * becomes "0".
     */
    private void applyUserConfig() {
        // update userId for FlyAd
        String userId = TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))
                ? String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L))
                : String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L));
        AdSdk.setUserId(userId);
        // update Fly Hosts from pref
        String fenreRiaHosts = RewardsPrefs.getRewardsPrefs().getString("sp_user_fenreria_host");
        // Hosts are stored as a JSON object of string keys to string values and are sent to the
        // SDK only when the pref is non-empty.
        if (!TextUtils.isEmpty(fenreRiaHosts)) {
            AdSdk.setHosts(new Gson().fromJson(fenreRiaHosts,
                    new TypeToken<Map<String, String>>() {
                    }.getType()));
            if (DebugLog.isEnabled()) DebugLog.log("fenreRiaHosts: " + fenreRiaHosts);
        }
        // update country code
        AdSdk.setCountryCode(RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code"));
    }

    /**
     * The fire methods null-check listener because ad callbacks can arrive when no showAd call has
     * stored one.
     */
    private void fireAdClosed(String adUnitId, String adPosition) {
        if (DebugLog.isEnabled())
            DebugLog.log("unitId = " + adUnitId + ", adPosition = " + adPosition);
        if (listener != null) listener.onAdClosed();
    }

    private void fireDisplayFailed() {
        if (listener != null) listener.onAdDisplayFailed();
    }

    private void fireAdRewarded(String adType) {
        if (listener != null) listener.onAdRewarded(adType);
    }

    private void fireShown() {
        if (listener != null) listener.onAdShown();
    }

    /**
     * Resets both counters and cancels handler retries before destroying the ad; an exception
     * thrown inside the try is caught and printed.
     */
    public void release() {
        retryCount = 0;
        failCount = 0;
        retryHandler.removeCallbacksAndMessages(null);
        try {
            currentAd.destroy();
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
