package com.fenreria.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web level of page URLs: the SDK's pages record 1 for a trusted ad link; unknown URLs are 0.
 * AdWebView reads the level of the page it starts.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    private final Map<String, Long> levels = new ConcurrentHashMap<>();

    public static EventTracker getInstance() {
        return instance;
    }

    public void record(String url, long level) {
        if (url != null) {
            levels.put(url, level);
        }
    }

    public long getWebLevel(String url) {
        Long level = url == null ? null : levels.get(url);
        return level == null ? 0 : level;
    }
}
