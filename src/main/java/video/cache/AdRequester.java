/*
 * Starts a plain load, a load given cached entries, or a preload for a widget id; each returns a
 * Cancellable handle.
 */
package video.cache;

import com.fenreria.sdk.ExpiringStringSet;

import java.util.List;

public interface AdRequester {
    Cancellable loadWithoutCache(String widgetId, AdLoadListener listener);

    Cancellable loadWithCache(String widgetId, List<ExpiringStringSet> cache, AdLoadListener listener);

    Cancellable preload(String widgetId, PreloadListener preloadListener);
}
