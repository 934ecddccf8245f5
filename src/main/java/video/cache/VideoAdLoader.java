/*
 * Serializes ad loading and video downloading for one placement on a main-thread Handler. Requests
 * arrive as messages, wait in a load queue processed one at a time, and either preload pool
 * entries or fetch an ad with or without the pool; downloads pass through a second queue with up
 * to two in flight. pendingLoads and pendingDownloads track in-flight work, and each completion
 * removes its item and posts a delayed retry that pulls the next queued item. The preloading flag
 * keeps one preload cycle active, and download results feed the AdPool and VideoCacheManager's
 * preload check.
 */
package video.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.fenreria.AdSdk;
import core.ErrorInfo;
import app.fenreria.FenreRiaLog;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.ExpiringStringSet;
import com.fenreria.sdk.StreamReader;
import com.fenreria.sdk.WidgetConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VideoAdLoader {
    /**
     * MSG_LOAD_AD and MSG_START_DOWNLOAD carry the item to queue, the retry codes carry nothing,
     * and MSG_CANCEL_REQ carries the listener.
     */
    private static final int MSG_LOAD_AD = 2;
    private static final int MSG_START_DOWNLOAD = 3;
    private static final int MSG_LOAD_RETRY = 4;
    private static final int MSG_DOWNLOAD_RETRY = 5;
    private static final int MSG_CANCEL_REQ = 6;

    public final LoadRequestQueue loadQueue = new LoadRequestQueue();
    public final DownloadQueue downloadQueue = new DownloadQueue();
    /**
     * Load requests awaiting a requester callback; while non-empty, processLoadQueue starts
     * nothing new.
     */
    public final List<LoadRequestQueue.LoadRequest> pendingLoads = new LinkedList<>();
    /**
     * Downloads started and not yet finished; processDownloadQueue starts another only while this
     * holds at most one.
     */
    public final List<DownloadQueue.DownloadTask> pendingDownloads = new LinkedList<>();
    public final String placementId;
    public final AdRequester requester;
    public final String tag;
    /**
     * Set once a caller's listener receives a loaded ad; VideoCacheManager starts its preload
     * timer only after that.
     */
    public boolean cacheReady = false;

    /**
     * True from preload() until the cycle ends: a failed preload, nothing queued, or a
     * listener-less download finishing or being rejected.
     */
    public boolean preloading = false;
    public AdPool cache;

    public VideoAdLoader(String placementId, AdRequester requester) {
        this.placementId = placementId;
        this.requester = requester;
        tag = "VideoAdLoader-" + placementId;
    }

    /**
     * Bound to the main looper, so every posted message is handled on the main thread in posting
     * order.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_AD:
                    LoadRequestQueue.LoadRequest loadRequest = (LoadRequestQueue.LoadRequest) msg.obj;
                    loadQueue.offer(loadRequest);
                    processLoadQueue();
                    break;
                case MSG_START_DOWNLOAD:
                    DownloadQueue.DownloadTask task = (DownloadQueue.DownloadTask) msg.obj;
                    downloadQueue.offer(task);
                    processDownloadQueue();
                    break;
                case MSG_DOWNLOAD_RETRY:
                    processDownloadQueue();
                    break;
                case MSG_LOAD_RETRY:
                    processLoadQueue();
                    break;
                case MSG_CANCEL_REQ:
                    AdLoadListener listener = (AdLoadListener) msg.obj;
                    removeListener(listener);
                    break;
                default:
                    break;
            }
        }
    };

    public final void scheduleLoadRetry() {
        // A delayed retry pulls the next queued item once a slot frees; 1000 ms for loads, 2000 ms
        // for downloads below.
        handler.sendEmptyMessageDelayed(MSG_LOAD_RETRY, 1000L);
    }

    public final void scheduleRetry() {
        handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_RETRY, 2000L);
    }

    public void preload() {
        // A call made while a cycle runs is dropped, so at most one preload request is queued or
        // in flight.
        if (preloading) {
            FenreRiaLog.error(tag, "preload, has not finished preload task.");
            return;
        }
        preloading = true;
        // Type 1 with a null listener marks a preload; processLoadQueue routes it to preloadAd.
        sendLoadMessage(new LoadRequestQueue.LoadRequest(placementId, requester, 1, null));
    }

    public final void preloadAd(LoadRequestQueue.LoadRequest request) {
        // Added before the call so processLoadQueue holds other requests until a preload callback
        // removes it.
        pendingLoads.add(request);
        request.preload(new PreloadListener() {
            @Override
            public void onPreloadFailure(ErrorInfo errorInfo) {
                FenreRiaLog.error(tag, "preload, onAdLoadFailure.");
                // Failure ends the cycle so a later checkPreload may start another.
                preloading = false;
                if (request.getListener() != null) {
                    request.getListener().onAdLoadFailure(errorInfo);
                }
                pendingLoads.remove(request);
                scheduleLoadRetry();
            }

            @Override
            public void onPreloadSuccess(WidgetConfig config, List<ExpiringStringSet> list) {
                // Only a config for this placement replaces the stored preload config, which the
                // limit below then reads.
                if (config != null && TextUtils.equals(config.getWidgetId(), placementId)) {
                    VideoCacheManager.getInstance(placementId).setPreloadConfig(config);
                }

                boolean hasAdd = false;
                // The pool grows only when downloads finish, so its size stays the same through
                // this loop. Entries queued here are counted against the getWidth() limit too. For
                // example, a pool of 1 with limit 3 queues two of five entries.
                int queued = 0;
                for (ExpiringStringSet ad : list) {
                    int limit = VideoCacheManager.getInstance(placementId).getPreloadConfig().getWidth();
                    if (cache.getSize() + queued >= limit) {
                        break;
                    }
                    hasAdd = true;
                    queued++;
                    enqueueAd(ad);
                }
                // With no entry queued, no download will end the cycle, so it ends here.
                if (!hasAdd) {
                    preloading = false;
                }
                pendingLoads.remove(request);
                scheduleLoadRetry();
            }
        });
    }

    public final void enqueueAd(ExpiringStringSet ad) {
        sendDownloadMessage(new DownloadQueue.DownloadTask(ad));
    }

    public void setCache(AdPool cache) {
        this.cache = cache;
    }

    public final void processDownloadQueue() {
        // Proceeds only with zero or one download in flight, so at most two run at once.
        if (pendingDownloads.size() > 1) {
            return;
        }

        final DownloadQueue.DownloadTask task = downloadQueue.poll();
        if (task == null) {
            return;
        }

        // Null for preload tasks; that null decides below whether a result goes to a caller or
        // ends the preload cycle.
        final AdLoadListener listener = task.getListener();
        Context context = AdSdk.getInstance().getContext();
        if (context == null) {
            if (listener != null) {
                listener.onAdLoadFailure(new AdError(5008, "Sdk initialize error, context is null."));
            } else {
                preloading = false;
            }
            // A retry is still scheduled so the remaining queued tasks are not stalled by this
            // rejected one.
            scheduleRetry();
            return;
        }

        final String url = task.getAdId();
        // Rejects empty ids and ones URLUtil does not accept as URLs, so a pool entry's describe()
        // must pass the same check.
        if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
            if (listener != null) {
                listener.onAdLoadFailure(new AdError(4001, "Invalid data format."));
            } else {
                preloading = false;
            }
            scheduleRetry();
            return;
        }

        // Counted as in flight only after validation, so rejected tasks never occupy a download
        // slot.
        pendingDownloads.add(task);

        task.start(context, new StreamReader.Callback() {
            @Override
            public void onError(String msg) {
                FenreRiaLog.error(tag, "download error; " + msg);
                if (listener != null) {
                    listener.onAdLoadFailure(new AdError(5008, "Video download error."));
                } else {
                    preloading = false;
                }
                pendingDownloads.remove(task);
                scheduleRetry();
            }

            @Override
            public void onSuccess(String key, String path) {
                // Caller downloads hand the CachedAd to the listener and start the preload timer
                // if needed; preload downloads add the entry to the pool, replacing one with the
                // same describe().
                if (listener != null) {
                    CachedAd cachedAd = task.getCachedAd();

                    listener.onAdLoaded(cachedAd);
                    cacheReady = true;
                    VideoCacheManager.getInstance(placementId).ensureTimerRunning();
                } else {
                    preloading = false;
                    if (task.getAd() != null) {
                        cache.addAd(task.getAd());
                    }
                }

                // Each finished download rechecks the pool size against the refill threshold,
                // which may start another preload.
                VideoCacheManager.getInstance(placementId).checkPreload();

                pendingDownloads.remove(task);
                scheduleRetry();
            }
        });
    }

    public final void processLoadQueue() {
        // One load request at a time: the next is polled only when no request awaits a callback.
        if (pendingLoads.size() > 0) {
            return;
        }

        final LoadRequestQueue.LoadRequest request = loadQueue.poll();

        if (request == null) {
            return;
        }

        // Type 1 preloads; type 2 uses the pool when it holds entries, else a plain load when the
        // preload config is enabled, else fails with code 4000; any other type is dropped.
        int type = request.getType();
        if (type == 1) {
            preloadAd(request);
        } else {
            if (type == 2) {
                if (cache.getSize() > 0) {
                    loadAdWithCache(request);
                    return;
                } else if (VideoCacheManager.getInstance(placementId).getPreloadConfig().isEnabled()){
                    loadAdWithoutCache(request);
                    return;
                } else {
                    FenreRiaLog.error(tag, "loadAd, no cache, and not allow cache empty");
                    AdLoadListener listener = request.getListener();
                    if (listener != null) {
                        listener.onAdLoadFailure(new AdError(4000, "No avaliable cache"));
                    }
                }
            }
            // Reached for a failed type 2 or an unknown type, where no callback will arrive, so
            // the retry moves on to the next request.
            scheduleLoadRetry();
        }
    }

    /**
     * Offers the requester a snapshot of the pool. A loaded ad counts as delivered only if a pool
     * entry containing its crid, with describe() equal to its video URL, is removed; otherwise the
     * caller gets an error. A cancelled request, whose listener is null, just frees its slot.
     */
    public final void loadAdWithCache(final LoadRequestQueue.LoadRequest request) {
        pendingLoads.add(request);
        request.startLoadWithCache(
                cache.getAll(),
                new AdLoadListener() {
                    @Override
                    public void onAdLoaded(CachedAd ad) {
                        AdLoadListener listener = request.getListener();
                        if (listener != null) {
                            String crid = null;
                            AdvertData adsData = ad.getAd();
                            if (adsData != null) {
                                crid = adsData.getCrid();
                            }
                            AdAsset.Video adMeta = ad.getAdMeta();
                            String assetUrl = null;
                            if (adMeta != null) {
                                assetUrl = adMeta.getUrl();
                            }

                            ErrorInfo err = null;
                            // Both the crid and the video URL are needed to find the pool entry
                            // below; missing either fails with code 4001.
                            if (TextUtils.isEmpty(crid)) {
                                err = new AdError(4001, "No avaliable cache");
                            } else if (TextUtils.isEmpty(assetUrl)) {
                                err = new AdError(4001, "No avaliable cache");
                            }

                            if (err != null) {
                                listener.onAdLoadFailure(err);
                            } else {
                                // Removing the entry consumes it: a later request returning the
                                // same ad finds nothing and gets code 4000.
                                ExpiringStringSet toDelete = cache.removeByPlacementAndId(crid, assetUrl);
                                if (toDelete != null) {
                                    listener.onAdLoaded(ad);
                                    cacheReady = true;
                                    VideoCacheManager.getInstance(placementId).ensureTimerRunning();
                                } else {
                                    listener.onAdLoadFailure(new AdError(4000, "No avaliable cache"));
                                }
                            }
                        }
                        pendingLoads.remove(request);

                        scheduleLoadRetry();
                    }

                    @Override
                    public void onAdLoadFailure(ErrorInfo errorInfo) {
                        FenreRiaLog.error(tag, "loadAd by cache, onAdLoadFailure: " + errorInfo);
                        if (request.getListener() != null) {
                            request.getListener().onAdLoadFailure(errorInfo);
                        }
                        pendingLoads.remove(request);

                        scheduleLoadRetry();
                    }
                });
    }

    /**
     * Loads an ad directly, then queues its video for download with the caller's listener
     * attached; the caller hears onAdLoaded only when that download succeeds.
     */
    public final void loadAdWithoutCache(final LoadRequestQueue.LoadRequest request) {
        pendingLoads.add(request);
        request.startLoad(new AdLoadListener() {
            @Override
            public void onAdLoaded(CachedAd ad) {
                // Copies the request's current listener, which is null if cancel() already cleared
                // it.
                ad.setListener(request.getListener());
                enqueueCachedAd(ad);
                pendingLoads.remove(request);

                scheduleLoadRetry();
            }

            @Override
            public void onAdLoadFailure(ErrorInfo errorInfo) {
                FenreRiaLog.error(tag, "loadAd without cache, onAdLoadFailure: " + errorInfo);
                if (request.getListener() != null) {
                    request.getListener().onAdLoadFailure(errorInfo);
                }
                pendingLoads.remove(request);

                scheduleLoadRetry();
            }
        });
    }

    /**
     * Posts the cancellation so it runs on the handler thread after messages already queued; null
     * listeners are ignored.
     */
    public void cancelLoad(AdLoadListener listener) {
        if (listener == null) {
            return;
        }
        sendRemoveListenerMessage(listener);
    }

    public void requestAd(AdLoadListener listener) {
        // Type 2 marks a caller load, routed in processLoadQueue.
        sendLoadMessage(new LoadRequestQueue.LoadRequest(placementId, requester, 2, listener));
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    /**
     * Removes the listener's first match in each of four places: queued loads, in-flight loads
     * (cancelled), queued downloads and in-flight downloads (released). Freeing an in-flight slot
     * schedules a retry so queued work resumes.
     */
    public final void removeListener(AdLoadListener listener) {
        if (listener == null) {
            return;
        }

        loadQueue.removeByListener(listener);

        boolean hasRemove = false;
        Iterator<LoadRequestQueue.LoadRequest> requestIterator = pendingLoads.iterator();
        while (requestIterator.hasNext()) {
            LoadRequestQueue.LoadRequest request = requestIterator.next();
            if (listener == request.getListener()) {
                request.cancel();
                requestIterator.remove();
                hasRemove = true;
                break;
            }
        }
        if (hasRemove) {
            scheduleLoadRetry();
        }

        downloadQueue.removeByListener(listener);

        hasRemove = false;
        Iterator<DownloadQueue.DownloadTask> taskIterator = pendingDownloads.iterator();
        while (taskIterator.hasNext()) {
            DownloadQueue.DownloadTask task = taskIterator.next();
            if (listener == task.getListener()) {
                task.release();
                taskIterator.remove();
                hasRemove = true;
                break;
            }
        }
        if (hasRemove) {
            scheduleRetry();
        }
    }

    /**
     * Tasks built from a CachedAd download its video URL and report to its listener.
     */
    public final void enqueueCachedAd(CachedAd ad) {
        sendDownloadMessage(new DownloadQueue.DownloadTask(ad));
    }

    public final void sendDownloadMessage(DownloadQueue.DownloadTask task) {
        // Each send posts to the handler without delay, so enqueuing happens on the handler thread
        // in call order.
        Message msg = new Message();
        msg.what = MSG_START_DOWNLOAD;
        msg.obj = task;

        handler.sendMessage(msg);
    }

    public final void sendLoadMessage(LoadRequestQueue.LoadRequest request) {
        Message msg = new Message();
        msg.what = MSG_LOAD_AD;
        msg.obj = request;

        handler.sendMessage(msg);
    }

    public final void sendRemoveListenerMessage(AdLoadListener listener) {
        Message msg = new Message();
        msg.what = MSG_CANCEL_REQ;
        msg.obj = listener;

        handler.sendMessage(msg);
    }
}
