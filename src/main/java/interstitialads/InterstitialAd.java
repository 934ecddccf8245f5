/*
 * Keeps one interstitial per unit id in a static map and forwards each call to a rewarded-ad
 * object flagged as interstitial. Each listener callback maps one to one onto the interstitial
 * listener, except the reward callback, which does nothing. Calling destroy removes the map entry,
 * so a later getInstance for the same id builds a new object.
 */
package interstitialads;

import android.app.Activity;

import core.ErrorInfo;
import rewardedads.RewardedAdImpl;
import rewardedads.RewardedAdListener;
import rewardedads.RewardedAdManager;
import sdkcore.AdUnitInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One interstitial per unit id. It loads and plays like a rewarded unit (RewardedAdImpl: the video
 * cache, then the player), with the player in its interstitial mode and no reward.
 */
public class InterstitialAd {
    /**
     * getInstance is static synchronized and destroy locks the class object, so both guard this
     * map with the same monitor.
     */
    private static final Map<String, InterstitialAd> instances = new HashMap<>();
    private final String unitId;
    private final RewardedAdImpl ad;

    private InterstitialAd(String unitId) {
        this.unitId = unitId;
        this.ad = new RewardedAdImpl(unitId);
        this.ad.interstitial = true;
    }

    public static synchronized InterstitialAd getInstance(String unitId) {
        InterstitialAd instance = instances.get(unitId);
        if (instance == null) {
            instance = new InterstitialAd(unitId);
            instances.put(unitId, instance);
        }
        return instance;
    }

    public static void setCurrentActivity(Activity activity) {
        RewardedAdManager.setCurrentActivity(activity);
    }

    public void setListener(final InterstitialAdListener listener) {
        ad.setListener(new RewardedAdListener() {
            @Override
            public void onLoaded(AdUnitInfo unit) {
                listener.onAdLoaded(unit);
            }

            @Override
            public void onLoadFailed(AdUnitInfo unit, ErrorInfo error) {
                listener.onAdLoadFailure(unit, error);
            }

            @Override
            public void onShown(AdUnitInfo unit) {
                listener.onAdShowed(unit);
            }

            @Override
            public void onShowFailed(AdUnitInfo unit, ErrorInfo error) {
                listener.onAdShowError(unit, error);
            }

            @Override
            public void onClicked(AdUnitInfo unit) {
                listener.onAdClicked(unit);
            }

            @Override
            public void onClosed(AdUnitInfo unit) {
                listener.onAdClosed(unit);
            }

            // InterstitialAdListener has no reward callback, so this one does nothing.
            @Override
            public void onRewarded(AdUnitInfo unit) {
            }
        });
    }

    public void load() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void show(String entryId) {
        ad.show(entryId);
    }

    /**
     * The map entry is removed first, under the lock getInstance uses, so a concurrent getInstance
     * for this id builds a new object rather than returning this one.
     */
    public void destroy() {
        synchronized (InterstitialAd.class) {
            instances.remove(unitId);
        }
        ad.destroy();
    }
}
