/*
 * Connects AppLovin MAX to the FenreRia SDK. MAX passes a key and secret to initialize, which
 * starts the SDK, and then calls the load and show methods for each format along with its own
 * listener. Each load method gets or creates a FenreRia ad for the third-party placement id,
 * attaches a wrapper listener that turns FenreRia callbacks into MAX listener calls, and starts
 * the load. The show methods look the ad up again by placement id and report a display failure
 * when it is not ready. For native ads, the wrapper builds a MaxNativeAd from the stored ad, and
 * prepareViewForInteraction later nests the MAX layout in a FenreRia view so clicks can be
 * registered.
 */
package com.fenreria.mediation.max;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import core.ErrorInfo;
import sdkcore.AdListener;
import sdkcore.AdUnitInfo;
import app.fenreria.AdSdk;
import app.fenreria.AdStateListener;
import app.fenreria.SdkConfig;

import com.fenreria.sdk.ads.AdView;
import com.fenreria.sdk.nativead.MediaView;
import com.fenreria.sdk.nativead.NativeAdView;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import interstitialads.InterstitialAd;
import interstitialads.InterstitialAdListener;
import nativeads.NativeAd;
import nativeads.NativeAdListener;
import rewardedads.RewardedAdListener;
import rewardedads.RewardedAdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bridges AppLovin MAX adapter calls to the FenreRia SDK. One adapter instance keeps at most one ad
 * of each kind in its fields, and onDestroy releases whatever is still held.
 */
public class FenreRiaMediationAdapter extends MediationAdapterBase
        implements MaxRewardedAdapter, MaxInterstitialAdapter, MaxAdViewAdapter {

    /**
     * Holds the rewarded manager from the last loadRewardedAd call, so onDestroy can release it;
     * showRewardedAd does not read this field.
     */
    private RewardedAdManager mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Set by loadNativeAd. FenreRiaNativeAdListener and FenreRiaNativeAd read it through the outer
     * instance, which is why both are inner classes rather than static nested ones.
     */
    private NativeAd mNativeAd;
    /**
     * Set in prepareViewForInteraction. It wraps the MAX layout and is the view handed to
     * registerViewForInteraction.
     */
    private NativeAdView mNativeAdView;

    public FenreRiaMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, MaxAdapter.OnCompletionListener onCompletionListener) {
        Bundle serverParams = parameters.getServerParameters();
        Map<String, Object> localParams = parameters.getLocalExtraParameters();
        Bundle params = parameters.getCustomParameters();
        // The key and secret come only from the custom parameters; server and local parameters are
        // just logged. getString yields null when a name is absent.
        String key = params.getString("key");
        String secret = params.getString("secret");
        // only the parameter names are logged so the key and secret stay out of the log
        Log.d("MaxAdapter", "initialize, params: " + params.keySet() + "\nserverParams: " + serverParams + "\nlocalParams: " + localParams);
        // TextUtils.isEmpty treats null and "" alike, so both values must be present and
        // non-empty. If either is missing, AdSdk.init is never called and MAX is told the adapter
        // does not apply, rather than that initialization failed.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)) {
            SdkConfig config = new SdkConfig.Builder().setAppKey(key).setAppSecret(secret).build();
            // The application, not the activity, is handed to the SDK. Success is reported to MAX
            // from inside onInitialized, not when init returns.
            AdSdk.init(activity.getApplication(), config, new AdStateListener() {
                @Override
                public void onInitialized() {
                    Log.d("FenreRiaMaxAdapter", "onInitializationFinished");
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
                }
            });
        } else {
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.DOES_NOT_APPLY, "invalid key and secret");
        }
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        String adUnitId = parameters.getThirdPartyAdPlacementId();
        Log.d("FenreRiaMaxAdapter", "loadRewardedAd: " + adUnitId);
        // The manager is looked up by placement id and kept in the field. A new wrapper listener
        // is attached for every load, so its rewarded flag starts out false.
        mRewardedVideoAd = RewardedAdManager.getInstance(adUnitId);
        mRewardedVideoAd.setListener(new FenreRiaRewardedListener(listener));
        // The load result arrives later through onLoaded or onLoadFailed on the wrapper.
        mRewardedVideoAd.load();
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        String adUnitId = parameters.getThirdPartyAdPlacementId();
        // The optional "entry" custom parameter is passed to show as the user id; it is null when
        // the parameter is absent.
        String userId = parameters.getCustomParameters().getString("entry", null);
        Log.d("FenreRiaMaxAdapter", "loadRewardedAd: " + adUnitId);
        // The manager is fetched again by placement id instead of read from mRewardedVideoAd.
        RewardedAdManager fenreRiaRewardedAdManager = RewardedAdManager.getInstance(adUnitId);
        if (fenreRiaRewardedAdManager.isReady()) {
            // The activity is set on RewardedAdManager before show. The listener is also replaced,
            // so display, reward and close events go to the listener given to this call, with a
            // fresh rewarded flag.
            RewardedAdManager.setCurrentActivity(activity);
            fenreRiaRewardedAdManager.setListener(new FenreRiaRewardedListener(listener));
            fenreRiaRewardedAdManager.show(userId);
        } else {
            // When the ad is not ready, nothing is shown and MAX gets a display failure with code
            // 5009.
            listener.onRewardedAdDisplayFailed(new MaxAdapterError(5009, "not ready"));
        }
    }

    @Override
    public void onDestroy() {
        // Each ad still held is destroyed and its field set to null, so calling onDestroy again
        // skips those ads.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        String adUnitId = parameters.getThirdPartyAdPlacementId();
        Log.d("FenreRiaMaxAdapter", "loadInterstitialAd: " + adUnitId);
        // Mirrors loadRewardedAd: the ad is fetched by placement id, stored for onDestroy, and
        // given a new wrapper around this call's listener.
        mInterstitialAd = InterstitialAd.getInstance(adUnitId);
        mInterstitialAd.setListener(new FenreRiaInterstitialListener(listener));
        mInterstitialAd.load();
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        String adUnitId = parameters.getThirdPartyAdPlacementId();
        String userId = parameters.getCustomParameters().getString("entry", null);
        Log.d("FenreRiaMaxAdapter", "showInterstitialAd: " + adUnitId);
        // As with rewarded ads, the ad is looked up again by placement id, and "entry" becomes the
        // user id passed to show.
        InterstitialAd ad = InterstitialAd.getInstance(adUnitId);
        if (ad.isReady()) {
            // The activity is set and the listener swapped to this call's MAX listener before
            // show, so the display and close events reach it.
            InterstitialAd.setCurrentActivity(activity);
            ad.setListener(new FenreRiaInterstitialListener(listener));
            ad.show(userId);
        } else {
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(5009, "not ready"));
        }
    }

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat maxAdFormat, Activity activity, MaxAdViewAdapterListener listener) {
        String adUnitId = parameters.getThirdPartyAdPlacementId();
        Log.d("FenreRiaMaxAdapter", "loadAdViewAd: " + adUnitId);
        // Only BANNER is handled. Any other format is reported to the listener as a load failure.
        if (maxAdFormat != MaxAdFormat.BANNER) {
            Log.e("FenreRiaMaxAdapter", "Unsupported ad format: " + maxAdFormat);
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        } else {
            // A new AdView, built from the activity, is created on every banner load. The wrapper
            // keeps a reference to it so it can hand this same view to MAX once the load succeeds.
            mAdView = new AdView(activity, adUnitId);
            mAdView.setAdListener(new FenreRiaAdViewListener(mAdView, listener));
            // Auto refresh is turned off, so the FenreRia view does not reload on its own between MAX
            // load calls.
            mAdView.setAutoRefresh(false);
            mAdView.loadAd();
        }
    }

    @Override
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener listener) {
        String adUnitId = parameters.getThirdPartyAdPlacementId();
        // Every native load replaces mNativeAd with a new NativeAd. The listener and
        // FenreRiaNativeAd read whichever ad the field holds when they run.
        mNativeAd = new NativeAd(adUnitId);
        // The activity is passed so the listener can build views once the ad loads.
        mNativeAd.setAdListener(new FenreRiaNativeAdListener(activity, listener));
        mNativeAd.loadAd();
    }

    @Override
    public String getSdkVersion() {
        return AdSdk.getSdkVersion();
    }

    @Override
    public String getAdapterVersion() {
        // The adapter version is a fixed string, while getSdkVersion asks AdSdk.
        return "0.11.7.1";
    }

    /**
     * Static because it uses only the MAX listener. Each FenreRia interstitial event maps to one
     * MAX call: closed becomes hidden, and showed becomes displayed.
     */
    public static class FenreRiaInterstitialListener implements InterstitialAdListener {
        public final MaxInterstitialAdapterListener listener;

        public FenreRiaInterstitialListener(MaxInterstitialAdapterListener listener) {
            this.listener = listener;
        }

        /**
         * The FenreRia error code and message are passed to MAX unchanged.
         */
        @Override
        public void onAdLoadFailure(AdUnitInfo ad, ErrorInfo adError) {
            Log.e("FenreRiaMaxAdapter", "onInterstitialAdLoadFailed: " + adError);
            listener.onInterstitialAdLoadFailed(new MaxAdapterError(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdLoaded(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onInterstitialAdLoaded");
            listener.onInterstitialAdLoaded();
        }

        @Override
        public void onAdClosed(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onInterstitialAdHidden");
            listener.onInterstitialAdHidden();
        }

        @Override
        public void onAdShowed(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onInterstitialAdDisplayed");
            listener.onInterstitialAdDisplayed();
        }

        @Override
        public void onAdClicked(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onInterstitialAdClicked");
            listener.onInterstitialAdClicked();
        }

        @Override
        public void onAdShowError(AdUnitInfo ad, ErrorInfo adError) {
            Log.e("FenreRiaMaxAdapter", "onInterstitialAdDisplayFailed: " + adError);
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(adError.getCode(), adError.getMessage()));
        }
    }

    /**
     * Not static, because onClosed calls getReward, which resolves to the outer adapter.
     */
    public class FenreRiaRewardedListener implements RewardedAdListener {
        public final MaxRewardedAdapterListener listener;
        // set when the video completes; the reward is granted when the ad closes
        public boolean rewarded = false;

        public FenreRiaRewardedListener(MaxRewardedAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onShown(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onRewardedAdShowed");
            // One FenreRia show event is reported to MAX as both displayed and video started, in
            // that order.
            listener.onRewardedAdDisplayed();
            listener.onRewardedAdVideoStarted();
        }

        @Override
        public void onRewarded(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onRewardedAdCompleted");
            listener.onRewardedAdVideoCompleted();
            // The flag is set after MAX is told the video completed; the reward itself waits for
            // onClosed.
            rewarded = true;
        }

        @Override
        public void onShowFailed(AdUnitInfo ad, ErrorInfo adError) {
            Log.e("FenreRiaMaxAdapter", "onRewardedAdShowError: " + adError);
            listener.onRewardedAdDisplayFailed(new MaxAdapterError(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onClosed(AdUnitInfo ad) {
            // If the user closes before onRewarded fires, the flag stays false and MAX receives
            // only onRewardedAdHidden. After completion, it receives onUserRewarded first and then
            // hidden.
            if (rewarded) {
                MaxReward reward = getReward();
                Log.d("FenreRiaMaxAdapter", "Rewarded user with reward: " + reward);
                listener.onUserRewarded(reward);
            }
            Log.d("FenreRiaMaxAdapter", "onRewardedAdClosed");
            listener.onRewardedAdHidden();
        }

        @Override
        public void onLoadFailed(AdUnitInfo ad, ErrorInfo adError) {
            Log.e("FenreRiaMaxAdapter", "onRewardedAdLoadFailure: " + adError);
            listener.onRewardedAdLoadFailed(new MaxAdapterError(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onClicked(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onRewardedAdClick");
            listener.onRewardedAdClicked();
        }

        @Override
        public void onLoaded(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onRewardedAdLoadSuccess");
            listener.onRewardedAdLoaded();
        }
    }

    /**
     * Static because it needs only the AdView and the MAX listener passed in.
     */
    public static class FenreRiaAdViewListener implements AdListener {

        public final AdView adView;
        public final MaxAdViewAdapterListener listener;

        public FenreRiaAdViewListener(AdView adView, MaxAdViewAdapterListener listener) {
            this.adView = adView;
            this.listener = listener;
        }

        @Override
        public void onAdLoadFailure(AdUnitInfo ad, ErrorInfo adError) {
            Log.d("FenreRiaMaxAdapter", "onAdLoadFailure: " + adError);
            listener.onAdViewAdLoadFailed(new MaxAdapterError(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdClicked(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onAdClicked");
            listener.onAdViewAdClicked();
        }

        @Override
        public void onError(AdUnitInfo ad, ErrorInfo adError) {
            // Errors reported here are logged only; no MAX callback follows.
            Log.d("FenreRiaMaxAdapter", "onError: " + adError);
        }

        @Override
        public void onAdImpression(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onAdImpression");
            // MAX is told the banner was displayed when FenreRia reports an impression.
            listener.onAdViewAdDisplayed();
        }

        @Override
        public void onAdLoaded(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onAdLoaded");
            // Passes MAX the AdView created in loadAdViewAd, which MAX then places in its layout.
            listener.onAdViewAdLoaded(adView);
        }
    }

    public class FenreRiaNativeAdListener implements NativeAdListener {
        /**
         * The activity is held weakly so this listener does not keep it from being garbage
         * collected.
         */
        public final WeakReference<Activity> activityRef;
        public final MaxNativeAdAdapterListener listener;

        public FenreRiaNativeAdListener(Activity activity, MaxNativeAdAdapterListener listener) {
            activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onAdLoadFailure(AdUnitInfo ad, ErrorInfo error) {
            Log.d("FenreRiaMaxAdapter", "onAdLoadFailure: " + error);
            listener.onNativeAdLoadFailed(new MaxAdapterError(error.getCode(), error.getMessage()));
        }

        @Override
        public void onAdClicked(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onAdClicked");
            listener.onNativeAdClicked();
        }

        @Override
        public void onAdClosed(AdUnitInfo ad) {
            //do nothing
        }

        @Override
        public void onError(AdUnitInfo ad, ErrorInfo error) {
            Log.d("FenreRiaMaxAdapter", "onError: " + error);
        }

        @Override
        public void onAdImpression(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onAdImpression");
            // No extra info bundle is attached to the display event.
            listener.onNativeAdDisplayed(null);
        }

        @Override
        public void onAdLoaded(AdUnitInfo ad) {
            Log.d("FenreRiaMaxAdapter", "onAdLoaded");
            Activity activity = activityRef.get();
            // Building the MAX views needs a context. If the activity is gone by the time the ad
            // loads, the load is reported as failed with INVALID_LOAD_STATE instead.
            if (activity == null) {
                Log.e("MaxAdapter", "Native ad failed to load: activity reference is null when ad is loaded");
                listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_LOAD_STATE);
                return;
            }
            // The MaxNativeAd and its views are built in a Runnable posted to the UI thread, so
            // onNativeAdLoaded reaches MAX from there too.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The media view is a FenreRia MediaView, which lets prepareViewForInteraction
                    // cast getMediaView back to this type. The icon is an empty plain View.
                    MediaView mediaView = new MediaView(activity);
                    // The title, advertiser, body and call to action are copied from mNativeAd as
                    // it stands when the Runnable runs.
                    MaxNativeAd.Builder builder = new MaxNativeAd.Builder()
                            .setAdFormat(MaxAdFormat.NATIVE)
                            .setTitle(mNativeAd.getTitle())
                            .setAdvertiser(mNativeAd.getAdvertiser())
                            .setBody(mNativeAd.getBody())
                            .setCallToAction(mNativeAd.getCallToAction())
                            .setIconView(new View(activity))
                            .setMediaView(mediaView);
                    MaxNativeAd adMobNativeAd = new FenreRiaNativeAd(builder);
                    // Null means no extra info bundle accompanies the loaded ad.
                    listener.onNativeAdLoaded(adMobNativeAd, null);
                }
            });
        }
    }

    /**
     * Inner because it reads mNativeAd and stores mNativeAdView on the outer adapter.
     */
    public class FenreRiaNativeAd extends MaxNativeAd {

        public FenreRiaNativeAd(MaxNativeAd.Builder builder) {
            super(builder);
        }

        @Override
        public void prepareViewForInteraction(MaxNativeAdView maxNativeAdView) {
            // Copying the field into a final local lets the Runnable below use it, and the null
            // check guards against a load that never produced an ad.
            final NativeAd nativeAd = mNativeAd;
            if (nativeAd == null) {
                Log.e("MaxAdapter", "Failed to register native ad views: native ad is null.");
                return;
            }
            // wrap the MAX layout in an FenreRia NativeAdView
            mNativeAdView = new NativeAdView(maxNativeAdView.getContext());
            // A view can have only one parent, so the MAX main view is detached before it goes
            // into the FenreRia view. The FenreRia view then takes its place inside the MAX view.
            View mainView = maxNativeAdView.getMainView();
            maxNativeAdView.removeView(mainView);
            mNativeAdView.addView(mainView);
            maxNativeAdView.addView(mNativeAdView);

            // A view becomes clickable only when MAX's layout has it and the ad has matching
            // content. For example, with no advertiser text, the advertiser view is left out even
            // if the layout contains one.
            final List<View> clickableViews = new ArrayList<>();
            if (AppLovinSdkUtils.isValidString(getTitle()) && maxNativeAdView.getTitleTextView() != null) {
                clickableViews.add(maxNativeAdView.getTitleTextView());
            }
            if (AppLovinSdkUtils.isValidString(getAdvertiser()) && maxNativeAdView.getAdvertiserTextView() != null) {
                clickableViews.add(maxNativeAdView.getAdvertiserTextView());
            }
            if (AppLovinSdkUtils.isValidString(getBody()) && maxNativeAdView.getBodyTextView() != null) {
                clickableViews.add(maxNativeAdView.getBodyTextView());
            }
            if (AppLovinSdkUtils.isValidString(getCallToAction()) && maxNativeAdView.getCallToActionButton() != null) {
                clickableViews.add(maxNativeAdView.getCallToActionButton());
            }
            // The icon and media views are checked by the presence of getIcon and getMediaView
            // rather than by text content.
            if (getIcon() != null && maxNativeAdView.getIconImageView() != null) {
                clickableViews.add(maxNativeAdView.getIconImageView());
            }
            if (getMediaView() != null && maxNativeAdView.getMediaContentViewGroup() != null) {
                clickableViews.add(maxNativeAdView.getMediaContentViewGroup());
            }
            // Registration is posted to the UI thread. It hands over the wrapper view, the media
            // view and the list of clickable views gathered above.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast holds because getMediaView returns the FenreRia MediaView built in
                    // onAdLoaded.
                    nativeAd.registerViewForInteraction(mNativeAdView, (MediaView) getMediaView(), clickableViews);
                }
            });
        }
    }
}
