/*
 * Base for ad adapters: subclasses supply fetch, loadAd, isReady, show, destroy and getAdType, and
 * this class adds the shared flow and reporting. load records the id, then calls fetch with a
 * wrapping listener that forwards every callback and reports fills and impressions to
 * ReportTracker. request starts a load and reports it, and canShow shows only a ready ad.
 */
package app.ads2;

import android.app.Activity;

import app.reward.ReportTracker;

public abstract class AdBase {
    /**
     * Set by load and used as the id in every report; empty until load runs.
     */
    public String adUnitId = "";

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract boolean show();

    public abstract void destroy();

    public abstract void fetch(Activity activity, String adUnitId, AdListener listener);

    public abstract String getAdType();

    /**
     * The caller's listener may be null, so each callback is forwarded only when it is set; fill
     * and impression are reported either way, after the forward.
     */
    public void load(Activity activity, String adUnitId, String adPosition, AdListener listener) {
        this.adUnitId = adUnitId;
        fetch(activity, adPosition, new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
                ReportTracker.reportAd("ad_fill", "", getAdType(), adUnitId);
            }

            @Override
            public void onAdLoadFailed() {
                if (listener != null) listener.onAdLoadFailed();
            }

            @Override
            public void onAdImpression() {
                if (listener != null) listener.onAdImpression();
                ReportTracker.reportAd("ad_imp", "", getAdType(), adUnitId);
            }

            @Override
            public void onAdDisplayFailed() {
                if (listener != null) listener.onAdDisplayFailed();
            }

            @Override
            public void onAdCompleted() {
                if (listener != null) listener.onAdCompleted();
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onAdClosed();
            }
        });
    }

    /**
     * The request is reported once loadAd returns, whether or not the load later succeeds.
     */
    public void request() {
        loadAd();
        ReportTracker.reportAd("ad_request", "", getAdType(), adUnitId);
    }

    /**
     * Short-circuits, so show runs only when isReady is true; true means show also returned true.
     */
    public boolean canShow(AdState adState) {
        return isReady() && show();
    }
}
