/*
 * FIFO of ad load requests consumed one at a time by VideoAdLoader. Each LoadRequest binds a
 * placement id, an AdRequester and a type, starts a plain, cache-backed or preload request through
 * the requester, and keeps the Cancellable of plain and cache-backed loads so cancel() can stop
 * them.
 */
package video.cache;

import androidx.annotation.Nullable;

import com.fenreria.sdk.ExpiringStringSet;

import java.util.LinkedList;
import java.util.List;

public class LoadRequestQueue {
    public final List<LoadRequest> requests = new LinkedList<>();

    @Nullable
    public LoadRequest poll() {
        if (requests.size() > 0) {
            LoadRequest request = requests.get(0);
            requests.remove(request);
            return request;
        }
        return null;
    }

    public void offer(LoadRequest request) {
        requests.add(request);
    }

    public boolean removeByListener(AdLoadListener listener) {
        // Removes only the first request whose listener is the same object; callers pass a
        // non-null listener, since preload requests carry null.
        for (LoadRequest request : requests) {
            if (request.getListener() == listener) {
                requests.remove(request);
                return true;
            }
        }
        return false;
    }

    public static class LoadRequest {
        public final AdRequester requester;
        public final String placementId;
        public final int type;
        public AdLoadListener listener;
        public Cancellable cancellable;

        public LoadRequest(String placementId, AdRequester requester, int type, AdLoadListener listener) {
            this.placementId = placementId;
            this.requester = requester;
            this.type = type;
            this.listener = listener;
        }

        /**
         * Clearing the listener makes late requester callbacks skip the caller, because
         * VideoAdLoader checks getListener() for null before reporting.
         */
        public void cancel() {
            if (cancellable != null) {
                cancellable.cancel();
                cancellable = null;
            }
            listener = null;
        }

        public void preload(PreloadListener listener) {
            // The handle returned by preload is not stored.
            requester.preload(placementId, listener);
        }

        public void startLoad(AdLoadListener listener) {
            this.cancellable = requester.loadWithoutCache(placementId, listener);
        }

        public void startLoadWithCache(List<ExpiringStringSet> ads, AdLoadListener listener) {
            this.cancellable = requester.loadWithCache(placementId, ads, listener);
        }

        public AdLoadListener getListener() {
            return listener;
        }

        public int getType() {
            return type;
        }
    }
}
