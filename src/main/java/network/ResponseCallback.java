/*
 * Callback pair reporting a request's success or failure with a code.
 */
package network;

public interface ResponseCallback {
    public void onResponseSuccess(int responseCode, Object response);
    public void onResponseFailure(int responseCode, Object error);
}
