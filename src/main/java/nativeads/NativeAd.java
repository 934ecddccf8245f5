/*
 * Requests an ad for one unit through the rewarded request call, wraps the answer in the core
 * native ad object and reports results to a listener. loadAd keeps the pending request. On success
 * it builds the core ad with click and impression hooks that forward to the listener, then fires
 * onAdLoaded. The getters read texts from that ad and return null until it exists.
 * registerViewForInteraction hands the ad to the SDK view, so before a load succeeds it hands over
 * null. destroy cancels the request and drops both the listener and the ad.
 */
package nativeads;

import android.view.View;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.RequestHandle;
import com.fenreria.sdk.ResultListener;
import com.fenreria.sdk.nativead.MediaView;
import com.fenreria.sdk.nativead.NativeAdView;

import java.util.List;

import core.AdItem;
import rewardedads.AdError;
import rewardedads.AdUnit;
import rewardedads.RewardedApi;

/**
 * A native ad for one unit id, as mediation shows it: its texts, and the views it is registered
 * with. The tree names no native ad request; the ad is asked for with the SDK's one request that
 * answers with an ad (RewardedApi), which serves whatever style the unit has.
 */
public class NativeAd {
    private final AdUnit unit;
    private NativeAdListener listener;
    /**
     * Null until a load succeeds and again after destroy; every getter checks it before reading.
     */
    private core.NativeAd ad;
    private RequestHandle request;

    public NativeAd(String unitId) {
        this.unit = new AdUnit(unitId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        request = RewardedApi.requestRewardedAd(unit.getUnitId(), new ResultListener<AdvertData>() {
            @Override
            public void onResult(AdvertData data) {
                ad = new core.NativeAd(new AdItem(data, new AdItem.Listener() {
                    @Override
                    public void onClick(core.NativeAd nativeAd) {
                        // The listener field is read when the callback runs, so a click or
                        // impression after destroy reaches no one.
                        if (listener != null) listener.onAdClicked(unit);
                    }

                    @Override
                    public void onImpression(core.NativeAd nativeAd) {
                        if (listener != null) listener.onAdImpression(unit);
                    }
                }), unit.getUnitId());
                if (listener != null) listener.onAdLoaded(unit);
            }

            @Override
            public void onError(int code, String msg, String data) {
                if (listener != null) listener.onAdLoadFailure(unit, new AdError(code, msg));
            }
        });
    }

    public String getTitle() {
        return ad == null ? null : text(ad.getHeadline());
    }

    public String getAdvertiser() {
        return ad == null || ad.getSponsor() == null ? null : ad.getSponsor().getText();
    }

    public String getBody() {
        return ad == null ? null : text(ad.getBody());
    }

    public String getCallToAction() {
        return ad == null || ad.getCallToAction() == null ? null : ad.getCallToAction().getText();
    }

    private static String text(AdAsset.Text text) {
        return text == null ? null : text.getText();
    }

    public void registerViewForInteraction(NativeAdView adView, MediaView mediaView, List<View> clickableViews) {
        adView.setMediaView(mediaView);
        adView.setClickableViews(clickableViews);
        adView.setNativeAd(ad);
    }

    /**
     * Clearing the listener means a result that still arrives after the cancel fires no callback;
     * the getters return null from here on.
     */
    public void destroy() {
        if (request != null) {
            request.cancel();
        }
        listener = null;
        ad = null;
    }
}
