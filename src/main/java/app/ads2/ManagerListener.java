/*
 * Callbacks AdManager delivers to the caller of showAd.
 */
package app.ads2;

public interface ManagerListener {

    void onAdShown();

    void onAdDisplayFailed();

    void onAdRewarded(String source);

    void onAdClosed();
}
