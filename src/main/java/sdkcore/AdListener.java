package sdkcore;

import core.ErrorInfo;

/**
 * Told of a banner or native ad's load, clicks, impression and errors.
 */
public interface AdListener {
    void onAdLoaded(AdUnitInfo ad);

    void onAdLoadFailure(AdUnitInfo ad, ErrorInfo error);

    void onAdClicked(AdUnitInfo ad);

    void onAdImpression(AdUnitInfo ad);

    void onError(AdUnitInfo ad, ErrorInfo error);
}
