/*
 * Reports a load outcome: either a loaded CachedAd or an ErrorInfo describing the failure.
 */
package video.cache;

import core.ErrorInfo;

public interface AdLoadListener {
    void onAdLoaded(CachedAd ad);

    void onAdLoadFailure(ErrorInfo errorInfo);
}
