/*
 * Callbacks that an interstitial reports, each naming its unit; the two failure callbacks also
 * carry the error.
 */
package interstitialads;

import core.ErrorInfo;
import sdkcore.AdUnitInfo;

public interface InterstitialAdListener {
    void onAdLoaded(AdUnitInfo ad);

    void onAdLoadFailure(AdUnitInfo ad, ErrorInfo error);

    void onAdShowed(AdUnitInfo ad);

    void onAdShowError(AdUnitInfo ad, ErrorInfo error);

    void onAdClicked(AdUnitInfo ad);

    void onAdClosed(AdUnitInfo ad);
}
