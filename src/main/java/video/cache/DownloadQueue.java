/*
 * FIFO of video download tasks that VideoAdLoader offers, polls one at a time and drops by
 * listener on cancellation. Each task downloads through the StreamReader singleton under an id
 * taken from its pool entry or its CachedAd's video URL, and release() detaches the listener and
 * cancels that download.
 */
package video.cache;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenreria.sdk.ExpiringStringSet;
import com.fenreria.sdk.StreamReader;

import java.util.LinkedList;
import java.util.List;

public class DownloadQueue {
    public final List<DownloadTask> tasks = new LinkedList<>();

    @Nullable
    public DownloadTask poll() {
        if (tasks.size() > 0) {
            DownloadTask task = tasks.get(0);
            tasks.remove(task);
            return task;
        }
        return null;
    }

    public void offer(DownloadTask task) {
        tasks.add(task);
    }

    public boolean removeByListener(AdLoadListener listener) {
        // Matches by listener identity and returns right after the single removal, so the for-each
        // never continues over the changed list.
        for (DownloadTask task: tasks) {
            if (task.getCachedAd() != null && task.getCachedAd().getListener() == listener) {
                tasks.remove(task);
                return true;
            }
        }
        return false;
    }

    /**
     * Built either from a pool entry, which has no listener, or from a CachedAd, whose listener
     * receives the result.
     */
    public static class DownloadTask {
        public StreamReader.Callback callback;
        public ExpiringStringSet ad;
        public CachedAd cachedAd;

        public DownloadTask(ExpiringStringSet ad) {
            this.ad = ad;
        }

        public DownloadTask(CachedAd cachedAd) {
            this.cachedAd = cachedAd;
        }

        public void release() {
            if (cachedAd != null) {
                cachedAd.setListener(null);
            }
            // The cancel needs the same id and callback passed to download(); a task never started
            // has no callback and skips it.
            String url = getAdId();
            if (url != null && callback != null) {
                StreamReader.getInstance().cancel(url, callback);
            }
        }

        public void start(Context context, StreamReader.Callback callback) {
            this.callback = callback;
            StreamReader.getInstance().download(context, getAdId(), callback);
        }

        public ExpiringStringSet getAd() {
            return ad;
        }

        public AdLoadListener getListener() {
            return cachedAd == null ? null : cachedAd.getListener();
        }

        public CachedAd getCachedAd() {
            return cachedAd;
        }

        public String getAdId() {
            // A pool entry's describe() wins over the CachedAd's video URL; null when neither
            // exists.
            if (ad != null) {
                return ad.describe();
            } else if (cachedAd != null && cachedAd.getAdMeta() != null) {
                return cachedAd.getAdMeta().getUrl();
            } else {
                return null;
            }
        }
    }
}
