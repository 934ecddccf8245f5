/*
 * Callbacks an ad adapter raises as an ad loads, shows, completes and closes.
 */
package app.ads2;

public interface AdListener {
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdImpression();

    void onAdDisplayFailed();

    void onAdCompleted();

    void onAdClosed();
}
