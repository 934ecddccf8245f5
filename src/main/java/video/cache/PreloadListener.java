/*
 * Receives a preload outcome: an error, or the widget config together with the entries to cache.
 */
package video.cache;

import core.ErrorInfo;

import com.fenreria.sdk.ExpiringStringSet;
import com.fenreria.sdk.WidgetConfig;

import java.util.List;

public interface PreloadListener {
    void onPreloadFailure(ErrorInfo errorInfo);

    void onPreloadSuccess(WidgetConfig config, List<ExpiringStringSet> list);
}
