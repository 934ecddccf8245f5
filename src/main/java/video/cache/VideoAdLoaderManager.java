/*
 * Keeps one AdPool and one VideoAdLoader per placement id, creating them on first use and
 * registering both with that placement's VideoCacheManager, and forwards load and cancel calls to
 * the placement's loader. Creation methods are synchronized on the manager, so concurrent first
 * calls share one instance.
 */
package video.cache;

import com.fenreria.sdk.WidgetConfig;

import java.util.HashMap;
import java.util.Map;

public class VideoAdLoaderManager {
    public final Map<String, AdPool> caches = new HashMap<>();
    public final Map<String, VideoAdLoader> loaders = new HashMap<>();
    public final AdRequester requester;
    public WidgetConfig preloadConfig;

    public VideoAdLoaderManager(AdRequester requester, WidgetConfig preloadConfig) {
        this.requester = requester;
        this.preloadConfig = preloadConfig;
    }

    public final synchronized AdPool getOrCreateCache(String placementId) {
        AdPool ads = caches.get(placementId);
        if (ads == null) {
            ads = new AdPool();
            caches.put(placementId, ads);
            VideoCacheManager.getInstance(placementId).setCache(ads);
        }

        return ads;
    }

    /**
     * Creates the loader if needed, even just to cancel.
     */
    public void cancelLoad(String placementId, AdLoadListener listener) {
        VideoAdLoader loader = getOrCreateLoader(placementId);
        loader.cancelLoad(listener);
    }

    /**
     * A new loader is wired to its pool, which also registers the pool with VideoCacheManager; a
     * non-null shared preload config then overrides that placement's config.
     */
    public final synchronized VideoAdLoader getOrCreateLoader(String placementId) {
        VideoAdLoader loader = loaders.get(placementId);
        if (loader == null) {
            loader = new VideoAdLoader(placementId, requester);
            loader.setCache(getOrCreateCache(placementId));
            loaders.put(placementId, loader);
            if (this.preloadConfig != null) {
                VideoCacheManager.getInstance(placementId).setPreloadConfig(preloadConfig);
            }
            VideoCacheManager.getInstance(placementId).setLoader(loader);
        }

        return loader;
    }

    public void requestAd(String placementId, AdLoadListener listener) {
        VideoAdLoader loader = getOrCreateLoader(placementId);
        loader.requestAd(listener);
    }
}
