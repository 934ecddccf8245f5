/*
 * Drives one rewarded ad unit through load, show and teardown. A load marks the unit as loading
 * and registers fetchCallback with RewardedAdRegistry. If the SDK is not yet initialized, the load
 * first starts init and waits for lifecycleCallback to register; a 120-second timer fails the load
 * if nothing arrives. The first outcome that finds loading true clears it, so later results are
 * ignored. A show fills entry ids into the tracking URLs and starts the video activity from a
 * cached file; a VideoAdReceiver then relays events that showCallback forwards only for the
 * current ad.
 */
package rewardedads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import sdkcore.ActivityHolder;
import app.fenreria.AdSdk;
import app.fenreria.AdStateListener;
import core.ErrorInfo;
import app.fenreria.FenreRiaLog;
import app.fenreria.TrackingManager;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdObject;
import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.AssetCache;
import com.fenreria.sdk.ClickableAd;
import com.fenreria.sdk.RewardVideoEvent;
import com.fenreria.sdk.RewardVideoLoadEvent;
import com.fenreria.sdk.RewardVideoShow;
import com.fenreria.sdk.RewardedVideo1AdObject;
import com.fenreria.sdk.RewardedVideo2AdObject;
import com.fenreria.sdk.RewardedVideo3AdObject;
import com.fenreria.sdk.RewardedVideo4AdObject;
import com.fenreria.sdk.RewardedVideoAdObject;
import com.fenreria.sdk.AnalyticsEvent;
import com.fenreria.sdk.StatsManager;
import com.fenreria.sdk.core.videoad.VideoAdReceiver;
import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;
import com.safedk.android.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import video.cache.AdEventCallback;
import video.cache.AdLoadListener;
import video.cache.CachedAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RewardedAdImpl implements RewardedAd {
    public final AdUnit adUnit;
    /**
     * Each event is acted on only while ad is the same object as currentAd, so events from a
     * replaced or destroyed ad are dropped.
     */
    public final AdEventCallback showCallback = new AdEventCallback() {
        @Override
        public void onShow(CachedAd ad) {
            if (hasCurrentAd() && currentAd == ad) {
                reportShown();
            }
        }

        @Override
        public void onClick(CachedAd ad) {
            if (hasCurrentAd() && RewardedAdImpl.this.currentAd == ad && RewardedAdImpl.this.listener != null) {
                RewardedAdImpl.this.listener.onClicked(RewardedAdImpl.this.adUnit);
            }
        }

        @Override
        public void onClose(CachedAd ad) {
            if (hasCurrentAd() && RewardedAdImpl.this.currentAd == ad && RewardedAdImpl.this.listener != null) {
                RewardedAdImpl.this.listener.onClosed(RewardedAdImpl.this.adUnit);
            }
        }

        @Override
        public void onReward(CachedAd ad) {
            // The ad and its receiver stay until the close that follows, so that close is still
            // reported.
            if (hasCurrentAd() && RewardedAdImpl.this.currentAd == ad) {
                if (RewardedAdImpl.this.listener != null) {
                    RewardedAdImpl.this.listener.onRewarded(RewardedAdImpl.this.adUnit);
                }
            }
        }

        @Override
        public void onError(CachedAd ad, ErrorInfo error) {
            // An error clears currentAd and unregisters the receiver before reporting, so the
            // failed ad cannot be shown again and later events for it are ignored.
            if (hasCurrentAd() && RewardedAdImpl.this.currentAd == ad) {
                RewardedAdImpl.this.currentAd = null;
                RewardedAdImpl.this.player.unregister();
                RewardedAdImpl.this.reportShowError(new AdError(error));
            }
        }
    };
    /**
     * Used only when a load began before the SDK was initialized; on init it re-runs the request,
     * which now takes the registry path.
     */
    public final AdStateListener lifecycleCallback = new AdStateListener() {
        @Override
        public void onInitialized() {
            if (RewardedAdImpl.this.isLoading()) {
                // requestAd starts a fresh timer, so the 120 seconds restart from initialization.
                RewardedAdImpl.this.disposeTimer();
                RewardedAdImpl.this.requestAd();
            }
        }
    };
    /**
     * Receives fetch results from RewardedAdRegistry; claimLoad lets a result through only while
     * loading, with no ad held.
     */
    public final AdLoadListener fetchCallback = new AdLoadListener() {
        @Override
        public void onAdLoaded(CachedAd ad) {
            if (RewardedAdImpl.this.claimLoad()) {
                RewardedAdImpl.this.disposeTimer();
                RewardedAdImpl.this.currentAd = ad;
                // Attaches showCallback to the ad so its playback events reach this instance.
                RewardedAdImpl.this.currentAd.setCallback(RewardedAdImpl.this.showCallback);
                // Both waiting paths are detached once a result is taken, so no second request or
                // result arrives for this load.
                AdSdk.getInstance().removeStateListener(RewardedAdImpl.this.lifecycleCallback);
                RewardedAdRegistry.getInstance().unregister(RewardedAdImpl.this.adUnit.getUnitId(), RewardedAdImpl.this.fetchCallback);
                RewardedAdImpl.this.reportLoaded();
            }
        }

        @Override
        public void onAdLoadFailure(ErrorInfo error) {
            if (RewardedAdImpl.this.claimLoad()) {
                RewardedAdImpl.this.disposeTimer();
                AdSdk.getInstance().removeStateListener(RewardedAdImpl.this.lifecycleCallback);
                RewardedAdRegistry.getInstance().unregister(RewardedAdImpl.this.adUnit.getUnitId(), RewardedAdImpl.this.fetchCallback);
                RewardedAdImpl.this.reportLoadError(new AdError(error));
            }
        }
    };
    /**
     * The ad that is ready or playing. It is null before a load succeeds, after a show error, when
     * requestAd starts, and after destroy.
     */
    public CachedAd currentAd;
    public RewardedAdListener listener;
    /**
     * Receiver for the ad being played; it is replaced on each show and unregistered on error or
     * destroy.
     */
    public VideoAdReceiver player;
    /**
     * Handle of the pending load timeout, or null when none is running.
     */
    public Disposable timeoutDisposable;
    /**
     * Set by InterstitialAd: the player then runs in its interstitial mode.
     */
    public boolean interstitial;
    /**
     * True from requestAd until the first load outcome, the timeout, or destroy.
     */
    public boolean loading = false;
    /**
     * Start times for the elapsed values in analytics; a value of 0 means not started and skips
     * the event.
     */
    public long loadStartMillis;
    public long showStartMillis;

    public RewardedAdImpl(String unitId) {
        this.adUnit = new AdUnit(unitId);
    }

    /**
     * Requires currentAd to be non-null; isReady calls it only after hasCurrentAd.
     */
    public boolean isExpired() {
        return !this.currentAd.isAvailable();
    }

    public boolean hasCurrentAd() {
        return this.currentAd != null;
    }

    @Override
    public synchronized void load() {
        // Reset even when the call is skipped, so the pending load's report measures elapsed time
        // from this later call.
        this.loadStartMillis = System.currentTimeMillis();
        if (isLoading()) {
            FenreRiaLog.error("RewardedVideoAd", "loadAd, is loading, skip.");
            return;
        }
        requestAd();
    }

    @Override
    public void show(String entryId) {
        AdError error;
        this.showStartMillis = System.currentTimeMillis();
        if (!AdSdk.isInitialized()) {
            error = AdError.NOT_INITIALIZED;
        } else if (VideoAdReceiver.isShowing()) {
            error = new AdError(5009, "Ad is already showing.");
        } else if (hasCurrentAd()) {
            // Entry ids are substituted before the entry play URL is read, so the reported URL
            // carries the caller's id.
            replaceEntryId(entryId);
            AdvertData ad = this.currentAd.getAd();
            // The entry play URL is reported only when an entry stat exists and its URL is
            // non-empty.
            if (!(ad.getEntryStat() == null || TextUtils.isEmpty(ad.getEntryStat().getEntryPlay()))) {
                TrackingManager.getInstance().report(new String[]{ad.getEntryStat().getEntryPlay()});
            }
            showVideo();
            return;
        } else {
            error = new AdError(5003, "Ad is not loaded.");
        }
        reportShowError(error);
    }

    @Override
    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        this.listener = null;
        this.currentAd = null;
        RewardedAdRegistry.getInstance().unregister(this.adUnit.getUnitId(), this.fetchCallback);
        VideoAdReceiver videoAdReceiver = this.player;
        if (videoAdReceiver != null) {
            videoAdReceiver.unregister();
        }
        disposeTimer();
        AdSdk.getInstance().removeStateListener(this.lifecycleCallback);
        this.loading = false;
    }

    public final void disposeTimer() {
        if (this.timeoutDisposable != null) {
            this.timeoutDisposable.dispose();
            this.timeoutDisposable = null;
        }
    }

    /**
     * Replaces each XB_ENTRY_ID placeholder with the trimmed entry id in the entry play URL, all
     * impression and click tracker URLs, and the ad link URL, writing back into the same arrays
     * and objects. Example: "...?e=XB_ENTRY_ID" with entry " 42 " becomes "...?e=42". An empty or
     * null id changes nothing, and if the ad has no entry stat none of these URLs are touched.
     * Once replaced, a placeholder is gone, so a later show keeps the first id.
     */
    public final void replaceEntryId(String entryId) {
        if (!TextUtils.isEmpty(entryId)) {
            int i;
            if (this.currentAd != null) {
                CachedAd cachedAd = this.currentAd;
                if (cachedAd != null) {
                    AdvertData ad = cachedAd.getAd();
                    if (ad != null) {
                        AdvertData.EntryStat stat = ad.getEntryStat();
                        if (stat != null) {
                            String EXTERNAL_ENTRY_ID = entryId.trim();
                            String VIDEO_AD_ENTRY_ID = stat.getEntryPlay();
                            if (VIDEO_AD_ENTRY_ID != null) {
                                VIDEO_AD_ENTRY_ID = VIDEO_AD_ENTRY_ID.replace("XB_ENTRY_ID", EXTERNAL_ENTRY_ID);
                                stat.setEntryPlay(VIDEO_AD_ENTRY_ID);
                            }
                            AdvertData.AdImpTracker[] impTrackers = ad.getImpTrackers();
                            if (impTrackers != null) {
                                for (AdvertData.AdImpTracker tracker : impTrackers) {
                                    String[] urls = tracker.getUrls();
                                    if (urls != null) {
                                        for (i = 0; i < urls.length; i++) {
                                            String url = urls[i];
                                            if (url != null) {
                                                urls[i] = url.replace("XB_ENTRY_ID", EXTERNAL_ENTRY_ID);
                                            }
                                        }
                                    }
                                }
                            }
                            String[] clickTrackers = ad.getClickTrackers();
                            if (clickTrackers != null) {
                                for (i = 0; i < clickTrackers.length; i++) {
                                    String url = clickTrackers[i];
                                    if (url != null) {
                                        clickTrackers[i] = url.replace("XB_ENTRY_ID", EXTERNAL_ENTRY_ID);
                                    }
                                }
                            }
                            AdObject adObject = ad.getAdObject();
                            if (adObject != null && adObject.getLink() != null) {
                                String fenreRiaURL = adObject.getLink().getUrl();
                                if (fenreRiaURL != null) {
                                    adObject.getLink().setUrl(fenreRiaURL.replace("XB_ENTRY_ID", EXTERNAL_ENTRY_ID));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void reportLoadError(AdError error) {
        // The listener hears the failure first. The analytics event is saved only if a load start
        // time was recorded; a null error gives code 0 and a null message.
        if (this.listener != null) {
            this.listener.onLoadFailed(this.adUnit, error);
        }
        if (this.adUnit != null && this.loadStartMillis > 0) {
            long elapsed = System.currentTimeMillis() - this.loadStartMillis;
            int errCode = 0;
            String errMsg = null;
            if (error != null) {
                errCode = error.getCode();
                errMsg = error.getMessage();
            }
            StatsManager.saveEvents(new AnalyticsEvent[]{new RewardVideoLoadEvent(this.adUnit.getUnitId(), new RewardVideoLoadEvent.LoadResult(false, errCode, errMsg, elapsed))});
        }
    }

    @Override
    public boolean isReady() {
        // Ready means an ad is held, it is still available, and no rewarded video is playing
        // anywhere.
        return hasCurrentAd() && !isExpired() && !VideoAdReceiver.isShowing();
    }

    public final void requestAd() {
        // A playing ad blocks a new request with error 5009; otherwise the held ad is dropped and
        // loading begins.
        if (this.currentAd == null || !this.currentAd.isPlaying()) {
            this.currentAd = null;
            this.loading = true;
            // With the SDK ready, fetchCallback waits on the registry. Otherwise init is started
            // and registration is deferred to lifecycleCallback.onInitialized. The timeout runs in
            // both cases.
            if (AdSdk.isInitialized()) {
                startTimeout();
                RewardedAdRegistry.getInstance().register(this.adUnit.getUnitId(), this.fetchCallback);
                return;
            }
            AdSdk.getInstance().init();
            startTimeout();
            AdSdk.getInstance().addStateListener(this.lifecycleCallback);
            return;
        }
        reportLoadError(new AdError(5009, "Video is showing"));
    }

    public void reportShowError(AdError error) {
        // Mirrors reportLoadError for show failures, timed from showStartMillis.
        if (this.listener != null) {
            this.listener.onShowFailed(this.adUnit, error);
        }
        if (this.adUnit != null && this.showStartMillis > 0) {
            long elapsed = System.currentTimeMillis() - this.showStartMillis;
            int errCode = 0;
            String errMsg = null;
            if (error != null) {
                errCode = error.getCode();
                errMsg = error.getMessage();
            }
            StatsManager.saveEvents(new AnalyticsEvent[]{new RewardVideoShow(this.adUnit.getUnitId(), new RewardVideoShow.Result(false, errCode, errMsg, elapsed))});
        }
    }

    public final boolean isLoading() {
        return this.loading;
    }

    /**
     * Synchronized with onLoadTimeout, so a fetch result and the timeout cannot both end the same
     * load. Returns true once per load, and false if an ad is already held or loading has ended
     * through timeout or destroy.
     */
    private synchronized boolean claimLoad() {
        if (hasCurrentAd() || !this.loading) {
            return false;
        }
        this.loading = false;
        return true;
    }

    public void reportLoaded() {
        if (this.listener != null) {
            this.listener.onLoaded(this.adUnit);
        }
        if (this.adUnit != null && this.loadStartMillis > 0) {
            StatsManager.saveEvents(new AnalyticsEvent[]{new RewardVideoLoadEvent(this.adUnit.getUnitId(), new RewardVideoLoadEvent.LoadResult(true, 0, null, System.currentTimeMillis() - this.loadStartMillis))});
        }
    }

    public void reportShown() {
        if (this.listener != null) {
            this.listener.onShown(this.adUnit);
        }
        if (this.adUnit != null && this.showStartMillis > 0) {
            StatsManager.saveEvents(new AnalyticsEvent[]{new RewardVideoShow(this.adUnit.getUnitId(), new RewardVideoShow.Result(true, 0, null, System.currentTimeMillis() - this.showStartMillis))});
        }
    }

    public final void showVideo() {
        // Prefers the current activity, then the SDK holder's activity, and falls back to the SDK
        // context. FLAG_ACTIVITY_NEW_TASK is added below because that context may not be an
        // activity.
        Context context = AdSdk.getInstance().getContext();
        AdError error;
        if (context != null) {
            Activity activity = RewardedAdManager.getCurrentActivity();
            if (activity == null) {
                ActivityHolder holder = AdSdk.getInstance().getActivityHolder();
                if (holder != null) {
                    activity = holder.get();
                }
            }
            if (activity != null) {
                context = activity;
            }
            // A missing ad object, video, cached file or intent each reports NOT_FILL. The video
            // must already be in AssetCache, since nothing is downloaded here.
            AdvertData data = this.currentAd.getAd();
            if (data.getAdObject() == null) {
                reportShowError(AdError.NOT_FILL);
                return;
            }
            AdAsset.Video video = this.currentAd.getAdMeta();
            if (video == null) {
                error = AdError.NOT_FILL;
            } else {
                String url = video.getUrl();
                String coverUrl = video.getCover();
                // Stays 0 unless the ad object is one of the five rewarded classes with a time
                // count; it then takes that count's interval.
                int clipDuration = 0;
                if (data.getAdObject() instanceof RewardedVideoAdObject) {
                    RewardedVideoAdObject adObject = (RewardedVideoAdObject) data.getAdObject();
                    if (adObject.getTimeCount() != null) {
                        clipDuration = adObject.getTimeCount().getInterval();
                    }
                } else if (data.getAdObject() instanceof RewardedVideo1AdObject) {
                    RewardedVideo1AdObject adObject = (RewardedVideo1AdObject) data.getAdObject();
                    if (adObject.getTimeCount() != null) {
                        clipDuration = adObject.getTimeCount().getInterval();
                    }
                } else if (data.getAdObject() instanceof RewardedVideo2AdObject) {
                    RewardedVideo2AdObject adObject = (RewardedVideo2AdObject) data.getAdObject();
                    if (adObject.getTimeCount() != null) {
                        clipDuration = adObject.getTimeCount().getInterval();
                    }
                } else if (data.getAdObject() instanceof RewardedVideo3AdObject) {
                    RewardedVideo3AdObject adObject = (RewardedVideo3AdObject) data.getAdObject();
                    if (adObject.getTimeCount() != null) {
                        clipDuration = adObject.getTimeCount().getInterval();
                    }
                } else if (data.getAdObject() instanceof RewardedVideo4AdObject) {
                    RewardedVideo4AdObject adObject = (RewardedVideo4AdObject) data.getAdObject();
                    if (adObject.getTimeCount() != null) {
                        clipDuration = adObject.getTimeCount().getInterval();
                    }
                }
                File cacheFile = AssetCache.getInstance(context).findFile(url);
                if (cacheFile != null) {
                    Intent intent = SspRewardVideoShowActivity.createIntent(context, url, Uri.fromFile(cacheFile).toString(), coverUrl, clipDuration, (ClickableAd) data, "sharp");
                    if (intent != null) {
                        intent.putExtra("extra.interstitial", interstitial);
                        // The playing and showing flags are set before the activity starts, so
                        // requestAd and show refuse while this video runs.
                        this.currentAd.setPlaying(true);
                        VideoAdReceiver.setShowing(true);
                        // Any earlier receiver is unregistered so that only one relays events.
                        if (this.player != null) {
                            this.player.unregister();
                        }
                        this.player = new VideoAdReceiver(context, this.currentAd);
                        this.player.register();
                        StatsManager.saveEvents(new AnalyticsEvent[]{new RewardVideoEvent(true, data.getType(), null, data.getSid())});
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                        return;
                    }
                    reportShowError(AdError.NOT_FILL);
                    return;
                }
                reportShowError(AdError.NOT_FILL);
                return;
            }
        } else {
            error = new AdError(5003, "Sdk initialize error, context is null.");
        }
        reportShowError(error);
    }

    public final void startTimeout() {
        // Disposes any previous timer first, so only one timeout is pending at a time.
        disposeTimer();
        // Fails the load if no result arrives within two minutes
        this.timeoutDisposable = Observable.timer(120L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onLoadTimeout(aLong));
    }

    /**
     * Runs on the main thread and is synchronized with claimLoad. It ends the load only if still
     * loading, and reports AD_TIMEOUT only when no ad is held.
     */
    private synchronized void onLoadTimeout(Long along) {
        if (isLoading()) {
            this.loading = false;
            this.timeoutDisposable = null;
            AdSdk.getInstance().removeStateListener(this.lifecycleCallback);
            RewardedAdRegistry.getInstance().unregister(this.adUnit.getUnitId(), this.fetchCallback);
            if (!hasCurrentAd()) {
                reportLoadError(AdError.AD_TIMEOUT);
            }
        }
    }

    /**
     * Logs the call through Logger.d, then starts the activity; a null intent is skipped.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
