/*
 * Handle returned by AdRequester calls to stop the request it started.
 */
package video.cache;

public interface Cancellable {
    void cancel();
}
