/*
 * Receives error, show, click, close and reward events, each for the CachedAd it concerns.
 */
package video.cache;

import core.ErrorInfo;

public interface AdEventCallback {
    void onError(CachedAd ad, ErrorInfo errorInfo);
    void onShow(CachedAd ad);
    void onClick(CachedAd ad);
    void onClose(CachedAd ad);
    void onReward(CachedAd ad);
}
