/*
 * Implements AdRequester by sending HTTP requests through RewardedApi and turning their outcomes
 * into AdLoadListener or PreloadListener callbacks. An ad response is accepted only when it is
 * valid, has type "ssp", and carries an ad object whose video has a non-empty URL; anything else
 * fails with code 5003. Transport errors map to 5003 for code -1000, to the server's own code and
 * message for positive codes, and to 5005 otherwise. Each returned FetchTask cancels its
 * underlying RequestHandle.
 */
package rewardedads;

import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdListResult;
import com.fenreria.sdk.AdObject;
import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.ExpiringStringSet;
import com.fenreria.sdk.RequestHandle;
import com.fenreria.sdk.ResultListener;
import com.fenreria.sdk.RewardedVideo1AdObject;
import com.fenreria.sdk.RewardedVideo2AdObject;
import com.fenreria.sdk.RewardedVideo3AdObject;
import com.fenreria.sdk.RewardedVideo4AdObject;
import com.fenreria.sdk.RewardedVideoAdObject;

import video.cache.AdLoadListener;
import video.cache.AdRequester;
import video.cache.CachedAd;
import video.cache.Cancellable;
import video.cache.PreloadListener;

import java.util.List;

public class RewardedAdFetcher implements AdRequester {
    @Override
    public Cancellable loadWithCache(String id, List<ExpiringStringSet> filter, final AdLoadListener callback) {
        return new FetchTask(RewardedApi.requestRewardedAd(id, new ResultListener<AdvertData>() {
            @Override
            public void onResult(AdvertData result) {
                AdError error = null;
                AdAsset.Video videoInfo = null;
                // Null or invalid data fails before the type is read, so a null result is never
                // dereferenced further.
                if (result == null || !result.isValid()) {
                    Log.e("AdSdk", "RewardedVideoAdFetcher, Data format is not standardized");
                    error = new AdError(5003, "Data format is not standardized");
                } else if ("ssp".equals(result.getType())) {
                    if (result.getAdObject() != null) {
                        // toVideoInfo returns null for ad object classes it does not recognise,
                        // and that is reported as "video is null".
                        videoInfo = toVideoInfo(result.getAdObject());
                        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getUrl())) {
                            Log.e("AdSdk", "RewardedVideoAdFetcher, video is null");
                            error = new AdError(5003, "video is null");
                        }
                    } else {
                        Log.e("AdSdk", "RewardedVideoAdFetcher, Data format is not standardized");
                        error = new AdError(5003, "Data format is not standardized");
                    }
                } else {
                    Log.e("AdSdk", "RewardedVideoAdFetcher, Data format is not standardized");
                    error = new AdError(5003, "Data format is not standardized");
                }
                // Exactly one listener callback fires per result: loaded with the response and its
                // video, or a load failure.
                if (error == null) {
                    callback.onAdLoaded(new CachedAd(result, videoInfo));
                } else {
                    callback.onAdLoadFailure(error);
                }
            }

            @Override
            public void onError(int code, String msg, String url) {
                AdError error;
                // Example: code -1000 gives 5003 "Request Error: -1000", code 404 keeps 404 with
                // the server message, and 0 or any other negative gives 5005.
                if (code == -1000) {
                    error = new AdError(5003, "Request Error: " + code);
                } else if (code > 0) {
                    error = new AdError(code, msg);
                } else {
                    error = new AdError(5005, "Request Error: " + code);
                }
                callback.onAdLoadFailure(error);
            }
        }));
    }

    @Override
    public Cancellable loadWithoutCache(String id, final AdLoadListener callback) {
        // Sends the same request and applies the same checks and error mapping as loadWithCache.
        return new FetchTask(RewardedApi.requestRewardedAd(id, new ResultListener<AdvertData>() {
            @Override
            public void onResult(AdvertData result) {
                AdError error = null;
                AdAsset.Video videoInfo = null;
                if (result == null || !result.isValid()) {
                    Log.e("AdSdk", "RewardedVideoAdFetcher, Data format is not standardized");
                    error = new AdError(5003, "Data format is not standardized");
                } else if ("ssp".equals(result.getType())) {
                    if (result.getAdObject() != null) {
                        videoInfo = toVideoInfo(result.getAdObject());
                        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getUrl())) {
                            Log.e("AdSdk", "RewardedVideoAdFetcher, video is null");
                            error = new AdError(5003, "video is null");
                        }
                    } else {
                        Log.e("AdSdk", "RewardedVideoAdFetcher, Data format is not standardized");
                        error = new AdError(5003, "Data format is not standardized");
                    }
                } else {
                    Log.e("AdSdk", "RewardedVideoAdFetcher, Data format is not standardized");
                    error = new AdError(5003, "Data format is not standardized");
                }
                if (error == null) {
                    callback.onAdLoaded(new CachedAd(result, videoInfo));
                } else {
                    callback.onAdLoadFailure(error);
                }
            }

            @Override
            public void onError(int code, String msg, String url) {
                AdError error;
                // Same error mapping as the cached path: -1000 becomes 5003, positive codes pass
                // through, everything else becomes 5005.
                if (code == -1000) {
                    error = new AdError(5003, "Request Error: " + code);
                } else if (code > 0) {
                    error = new AdError(code, msg);
                } else {
                    error = new AdError(5005, "Request Error: " + code);
                }
                callback.onAdLoadFailure(error);
            }
        }));
    }

    @Override
    public Cancellable preload(String id, final PreloadListener listener) {
        // Preload success forwards the config and items as returned, with no validation; a null
        // result would make getConfig throw.
        return new FetchTask(RewardedApi.requestPreload(id, new ResultListener<AdListResult>() {
            @Override
            public void onResult(AdListResult result) {
                listener.onPreloadSuccess(result.getConfig(), result.getItems());
            }

            @Override
            public void onError(int code, String msg, String url) {
                AdError error;
                // Same error mapping as the ad loads, delivered to the preload listener instead.
                if (code == -1000) {
                    error = new AdError(5003, "Request Error: " + code);
                } else if (code > 0) {
                    error = new AdError(code, msg);
                } else {
                    error = new AdError(5005, "Request Error: " + code);
                }
                listener.onPreloadFailure(error);
            }
        }));
    }

    /**
     * Tests the five rewarded video ad object classes in turn and returns the video of the first
     * match. Any other class, or null, gives null, because instanceof is false for null.
     */
    public static AdAsset.Video toVideoInfo(AdObject adObject) {
        if (adObject instanceof RewardedVideoAdObject) {
            return ((RewardedVideoAdObject) adObject).getVideo();
        }
        if (adObject instanceof RewardedVideo1AdObject) {
            return ((RewardedVideo1AdObject) adObject).getVideo();
        }
        if (adObject instanceof RewardedVideo2AdObject) {
            return ((RewardedVideo2AdObject) adObject).getVideo();
        }
        if (adObject instanceof RewardedVideo3AdObject) {
            return ((RewardedVideo3AdObject) adObject).getVideo();
        }
        if (adObject instanceof RewardedVideo4AdObject) {
            return ((RewardedVideo4AdObject) adObject).getVideo();
        }
        return null;
    }

    /**
     * Adapts a RequestHandle to Cancellable, so callers can cancel the HTTP request without seeing
     * the networking type.
     */
    public static class FetchTask implements Cancellable {
        public final RequestHandle request;

        public FetchTask(RequestHandle request) {
            this.request = request;
        }

        @Override
        public void cancel() {
            this.request.cancel();
        }
    }
}
