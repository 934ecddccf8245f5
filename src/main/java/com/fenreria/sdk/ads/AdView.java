/*
 * Shows an ad unit as a banner. loadAd gives the NativeAd a listener and starts the load. On
 * success that listener rebuilds the child views, registers them with the ad and passes the event
 * on to the app's AdListener. Load failures, clicks, impressions and errors are passed on as well,
 * but closes are not. The reload runnable posted on this view drives the refresh cycle, and
 * destroy ends it.
 */
package com.fenreria.sdk.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenreria.sdk.nativead.MediaView;
import com.fenreria.sdk.nativead.NativeAdView;

import java.util.Collections;

import core.ErrorInfo;
import nativeads.NativeAd;
import nativeads.NativeAdListener;
import sdkcore.AdListener;
import sdkcore.AdUnitInfo;

/**
 * A banner: the unit's ad shown as media in a NativeAdView that fills this view, which reports the
 * impression and clicks. With auto refresh on, a new ad is loaded 30 s after each load.
 */
public class AdView extends FrameLayout {
    private final NativeAd ad;
    /**
     * Held as one instance so that removeCallbacks can find and remove what postDelayed queued.
     */
    private final Runnable reload = this::loadAd;
    private AdListener listener;
    /**
     * Read only when a load succeeds, so turning it off leaves an already posted reload in place.
     */
    private boolean autoRefresh = true;

    public AdView(Activity activity, String unitId) {
        super(activity);
        this.ad = new NativeAd(unitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void loadAd() {
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(AdUnitInfo unit) {
                removeAllViews();
                NativeAdView adView = new NativeAdView(getContext());
                MediaView mediaView = new MediaView(getContext());
                adView.addView(mediaView);
                addView(adView);
                ad.registerViewForInteraction(adView, mediaView, Collections.singletonList(mediaView));
                if (listener != null) listener.onAdLoaded(unit);
                // Keeps at most one reload queued: a load at 0 s and another at 10 s leave a
                // single reload, due at 40 s.
                removeCallbacks(reload);
                if (autoRefresh) postDelayed(reload, 30_000);
            }

            @Override
            public void onAdLoadFailure(AdUnitInfo unit, ErrorInfo error) {
                if (listener != null) listener.onAdLoadFailure(unit, error);
            }

            @Override
            public void onAdClicked(AdUnitInfo unit) {
                if (listener != null) listener.onAdClicked(unit);
            }

            @Override
            public void onAdImpression(AdUnitInfo unit) {
                if (listener != null) listener.onAdImpression(unit);
            }

            @Override
            public void onError(AdUnitInfo unit, ErrorInfo error) {
                if (listener != null) listener.onError(unit, error);
            }

            @Override
            public void onAdClosed(AdUnitInfo unit) {
            }
        });
        ad.loadAd();
    }

    public void destroy() {
        // Dropping the queued reload first stops it from loading into a destroyed ad.
        removeCallbacks(reload);
        ad.destroy();
        removeAllViews();
    }
}
