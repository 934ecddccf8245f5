/*
 * Sends ad tracking URLs without waiting for them. report gives each non-null URL to the shared
 * executor as its own task. That task sends a GET, reads the body as text and only logs a failure.
 */
package app.fenreria;

import com.fenreria.sdk.HttpClient;
import com.fenreria.sdk.ThreadPools;

/**
 * Sends ad trackers: a GET to each URL in the background, nulls skipped.
 */
public class TrackingManager {
    private static final TrackingManager instance = new TrackingManager();

    public static TrackingManager getInstance() {
        return instance;
    }

    /**
     * A null array does nothing. If a URL appears twice, it is requested twice.
     */
    public void report(String[] urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url != null) {
                ThreadPools.getExecutor().execute(() -> {
                    try {
                        new HttpClient.HttpRequestBuilder(url).build().executeText();
                    } catch (Exception e) {
                        FenreRiaLog.warn("Tracker", "failed: " + url + ", " + e);
                    }
                });
            }
        }
    }
}
