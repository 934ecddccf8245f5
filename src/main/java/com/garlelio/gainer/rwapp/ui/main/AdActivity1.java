/*
 * Base activity that loads and shows one AppLovin MAX rewarded ad. onInitData sets the MAX user
 * identifier from the stored login uid, registers this activity as ad and revenue listener, and
 * starts the first load. Failed loads retry after growing delays on a main-looper handler, and
 * each hide or display failure preloads the next ad. showApplovinAd shows the ad only when the SDK
 * is flagged as initialized and an ad is ready, and a completed video on this unit posts an
 * AdRewardEvent and tracks an event.
 */
package com.garlelio.gainer.rwapp.ui.main;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ViewDataBinding;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import util.DebugLog;

import event.AdRewardEvent;

import app.reward.AppState;
import app.reward.RewardsPrefs;

import app.widget2.ToastHelper;

public abstract class AdActivity1<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity<V, VM> implements MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * The same id is compared against completed ads to decide whether to post the reward event.
     */
    private final String APPLOVIN_AD_UNIT_ID = "YOUR_APPLOVIN_AD_UNIT_ID";

    private MaxRewardedAd mRewardedAd;
    /**
     * Count of consecutive failed loads; it is reset to 0 on each successful load and used as the
     * backoff exponent.
     */
    private int mRetryAttempt;
    /**
     * Set once a uid has been given to the SDK, so showApplovinAd retries the identifier only
     * while it is still unset, for example when the user logged in after this activity loaded.
     */
    private boolean isMaxIdentifier = false;
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());

    private void initApplovinAd() {
        setMaxUserIdentifier();

        mRewardedAd = MaxRewardedAd.getInstance(APPLOVIN_AD_UNIT_ID, this);
        mRewardedAd.setListener(this);
        mRewardedAd.setRevenueListener(this);
        mRewardedAd.loadAd();
    }

    /**
     * A stored uid of 0 or less means no login yet, and the identifier is left unset.
     */
    private void setMaxUserIdentifier() {
        long userSystemId = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L);

        if (userSystemId > 0) {
            isMaxIdentifier = true;

            AppLovinSdk.getInstance(AdActivity1.this).setUserIdentifier(String.valueOf(userSystemId));
        }
    }

    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
        // Reset retry attempt
        mRetryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Rewarded ad is hidden. Pre-load the next ad.
        mRewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Rewarded ad failed to load. Retry with exponential backoff, capped at 64 seconds.

        mRetryAttempt++;
        // For example, attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or any later
        // attempt waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryAttempt)));

        // The retry runs on the main looper; onDestroy removes one that is still pending.
        mRetryHandler.postDelayed(() -> mRewardedAd.loadAd(), delayMillis);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        // Rewarded ad failed to show. Pre-load the next ad.
        mRewardedAd.loadAd();
    }

    // MAX Ad Revenue Listener
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
    }

    // Rewarded Ad Listener
    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
    }

    // Video Ad Listener
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("onRewardedVideoStarted: " + ad.getAdUnitId());
        }

        CommonUtils.trackEvent("reward_video_open", 1);
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        // Only completions from this unit, matched ignoring case, post the reward event; the
        // tracking event below is recorded either way.
        if (APPLOVIN_AD_UNIT_ID.equalsIgnoreCase(ad.getAdUnitId())) {
            EventBus.getDefault().post(new AdRewardEvent("applovin"));
        }

        CommonUtils.trackEvent("reward_video_complete", 1);
    }

    public void showApplovinAd() {
        if (DebugLog.isEnabled()) {
            DebugLog.log("APPLOVIN_INIT = " + AppState.appLovinInitialized);
        }

        // mRewardedAd is created in onInitData, so this method relies on that having run first.
        if (!AppState.appLovinInitialized || !mRewardedAd.isReady()) {
            ToastHelper.showToastResWith(this, R.string.toast_running_video_ad);
            return;
        }

        if (!isMaxIdentifier) {
            setMaxUserIdentifier();
        }

        mRewardedAd.showAd();
    }

    @Override
    public void onInitData() {
        super.onInitData();

        // The ad setup runs after the base class's data initialisation.
        initApplovinAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending retry, so none calls loadAd after the activity is
        // destroyed.
        mRetryHandler.removeCallbacksAndMessages(null);
    }
}
