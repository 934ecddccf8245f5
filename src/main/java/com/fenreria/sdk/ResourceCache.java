/*
 * Process-wide store of StreamResult entries keyed by the URL after UrlUtils.stripQuery. getObject
 * and getBoolean read an entry and leave it in place, while takeStream hands out the stream once
 * and removes the entry. A null or empty URL returns null from each lookup.
 */
package com.fenreria.sdk;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResourceCache {

    public static volatile ResourceCache instance;
    public static final Object lock = new Object();
    public Map<String, StreamResult> entries = new HashMap<>();

    public static ResourceCache getInstance() {
        if (instance == null) {
            // Double-checked locking; the volatile field makes the new instance visible to other
            // threads once assigned.
            synchronized (lock) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }

        return instance;
    }

    public Object getObject(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }

        // Stored keys must be made the same way, or this lookup misses.
        url = UrlUtils.stripQuery(url);
        StreamResult streamResult = entries.get(url);
        return streamResult != null ? streamResult.getData() : null;
    }

    public Boolean getBoolean(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }

        url = UrlUtils.stripQuery(url);
        StreamResult streamResult = entries.get(url);
        return streamResult != null ? streamResult.getFlag() : null;
    }

    public InputStream takeStream(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }

        InputStream rst = null;
        url = UrlUtils.stripQuery(url);
        StreamResult streamResult = entries.get(url);
        if (streamResult != null) {
            rst = streamResult.getStream();
            entries.remove(url);
        }
        return rst;
    }
}
