/*
 * In-memory log store. Lines are appended to a shared buffer, flushed as chunks into activeCache
 * under a time-and-length key, and moved to archiveCache by lockFile. From there a chunk is either
 * returned by markUploadFailed or removed by deleteFile. getKeys lists only active chunks and
 * readFile reads only archived ones, so a chunk must be locked before its content can be read.
 */
package com.fenreria.sdk;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class OfflineLogBuffer implements StatsManager.StatsStore {
    /**
     * Pending lines joined by newlines. It becomes a chunk when an append finds it past 10240
     * characters, or when flushBuffer is called directly.
     */
    public StringBuffer buffer = new StringBuffer();

    public Hashtable<String, String> activeCache = new Hashtable<>();
    public Hashtable<String, String> archiveCache = new Hashtable<>();

    public List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        for (Enumeration<String> enumeration = activeCache.keys(); enumeration.hasMoreElements(); ) {
            keys.add(enumeration.nextElement());
        }
        return keys;
    }

    @Override
    public boolean markUploadFailed(String key) {
        // Reverse of lockFile: puts an archived chunk back into activeCache so getKeys lists it
        // again; returns false when the key is not archived.
        String content = archiveCache.remove(key);
        if (content != null) {
            activeCache.put(key, content);
            return true;
        }
        return false;
    }

    
    public synchronized boolean appendLog(int level, String content) {
        // Size is checked before appending, so a chunk can pass 10240 characters by up to its last
        // line. At 10241 characters, for example, the buffer is flushed first and the new line
        // starts a fresh buffer.
        if (this.buffer.length() > 10240) {
            this.flushBuffer();
            
            // The upload starts only when a size-triggered flush happens, not on every append.
            StatsManager.startUpload();
        }
        this.appendToBuffer(content);
        return true;
    }

    public final void appendToBuffer(String content) {
        // No newline is added when the buffer is empty, so a chunk has no leading separator.
        if (buffer.length() > 0) {
            buffer.append("\n");
        }
        buffer.append(content);
    }

    @Override
    public boolean lockFile(String key) {
        // Moves an active chunk into archiveCache. Returns false when the key is not active,
        // including when the chunk is already locked.
        String content = activeCache.remove(key);
        if (content != null) {
            archiveCache.put(key, content);
            return true;
        }
        return false;
    }

    public boolean flushBuffer() {
        if (buffer.length() <= 0) {
            return false;
        }
        String content = buffer.toString();
        buffer.delete(0, buffer.length());
        // The key is the creation millis plus the content length, such as 5000:512. Two flushes of
        // equal length in the same millisecond share a key, and the later one replaces the
        // earlier.
        String contentKey = System.currentTimeMillis() + ":" + content.length();
        activeCache.put(contentKey, content);
        return true;
    }

    @Override
    public String readFile(String key) {
        // Only locked chunks are readable; an active or unknown key returns null.
        String content = archiveCache.get(key);
        return content;
    }

    @Override
    public boolean deleteFile(String key) {
        // Removes the chunk whether it is unlocked or locked in archiveCache.
        String content = activeCache.remove(key);
        if (content == null) {
            content = archiveCache.remove(key);
        }
        // Returns whether either cache held the key.
        if (content != null) {
            return true;
        }
        return false;
    }
}
