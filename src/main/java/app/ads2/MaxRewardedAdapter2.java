/*
 * Wraps an AppLovin MAX rewarded ad as an AdBase. fetch creates the MaxRewardedAd for the unit id
 * and installs a listener that turns MAX events into AdListener calls, while loadAd, isReady, show
 * and destroy act on that same object, so fetch must run before any of them. A finished video also
 * posts an AdRewardEvent on the default EventBus and tracks an event. The user's uid is given to
 * AppLovin at fetch, or at a later show if no positive uid was available then.
 */
package app.ads2;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.utils.ad.AdType;

import org.greenrobot.eventbus.EventBus;

import app.reward.RewardsPrefs;

import util.AppContext;
import util.DebugLog;

import event.AdRewardEvent;

public class MaxRewardedAdapter2 extends AdBase {
    private boolean adLoaded;
    private MaxRewardedAd rewardedAd;
    /**
     * True once a positive uid has been given to AppLovin; until then fetch and show each try
     * again.
     */
    private boolean userIdApplied = false;
    /**
     * Kept from fetch so show can apply the uid with this activity's context.
     */
    private Activity activity;

    @Override
    public void fetch(Activity activity, String adUnitId, AdListener listener) {
        if (DebugLog.isEnabled()) DebugLog.log("unitId = " + adUnitId);
        this.activity = activity;
        if (!userIdApplied) {
            applyUserId(activity);
        }

        // Replaces the reference and sets a new listener, so MAX callbacks go to the listener
        // passed to this fetch.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (DebugLog.isEnabled()) DebugLog.log("networkName = " + ad.getNetworkName());
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (DebugLog.isEnabled()) DebugLog.log("networkName = " + ad.getNetworkName());
                adLoaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (DebugLog.isEnabled()) DebugLog.log("networkName = " + ad.getNetworkName());
                // Display maps to impression, which AdBase reports as ad_imp and AdManager passes
                // on as onAdShown.
                listener.onAdImpression();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (DebugLog.isEnabled()) DebugLog.log("networkName = " + ad.getNetworkName());
                // Hidden maps to closed, which makes AdManager start loading the next ad.
                listener.onAdClosed();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (DebugLog.isEnabled()) DebugLog.log("networkName = " + ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (DebugLog.isEnabled())
                    DebugLog.log("adUnitId = " + adUnitId + ", error" + error.getMessage());
                // Feeds AdManager's backoff retry.
                listener.onAdLoadFailed();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (DebugLog.isEnabled())
                    DebugLog.log("networkName = " + ad.getNetworkName() + ", error" + error.getMessage());
                listener.onAdDisplayFailed();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (DebugLog.isEnabled()) DebugLog.log("unitId: " + ad.getAdUnitId());
                CommonUtils.trackEvent("reward_video_open", 1);
            }

            // Completion counts as the reward: the listener gets onAdCompleted, which AdManager
            // turns into onAdRewarded; an AdRewardEvent tagged applovin is posted; and a
            // completion event is tracked.
            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (DebugLog.isEnabled()) DebugLog.log("networkName = " + ad.getNetworkName());
                listener.onAdCompleted();
                EventBus.getDefault()
                        .post(new AdRewardEvent("applovin"));
                CommonUtils.trackEvent("reward_video_complete", 1);
            }
        });
    }

    @Override
    public void destroy() {
        rewardedAd.destroy();
    }

    @Override
    public String getAdType() {
        return AdType.MAX_REWARD.name();
    }

    /**
     * Asks the SDK on each call, so the answer follows loads and shows with no local state.
     */
    @Override
    public boolean isReady() {
        if (DebugLog.isEnabled()) DebugLog.log("isAdReady = " + rewardedAd.isReady());
        return rewardedAd.isReady();
    }

    @Override
    public void loadAd() {
        rewardedAd.loadAd();
    }

    /**
     * Uses the login uid when a token is stored and the registration uid otherwise; only a uid
     * above 0 is sent and marks the id applied. A null activity falls back to the application
     * context.
     */
    private void applyUserId(Activity activity) {
        long uid = TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))
                ? RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L)
                : RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L);
        if (uid > 0) {
            userIdApplied = true;
            if (activity == null) AppLovinSdk.getInstance(AppContext.get()).setUserIdentifier(String.valueOf(uid));
            else AppLovinSdk.getInstance(activity).setUserIdentifier(String.valueOf(uid));
        }
    }

    @Override
    public boolean show() {
        if (isReady()) {
            if (!userIdApplied) applyUserId(activity);
            this.rewardedAd.showAd();
            return true;
        }
        return false;
    }

}
