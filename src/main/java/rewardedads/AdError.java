/*
 * Error type for rewarded ads, with fixed codes in the 5000 range. It is built either from a code
 * and message, or by copying the code and message of an ErrorInfo.
 */
package rewardedads;

import core.ErrorInfo;

public class AdError extends video.cache.AdError {
    public static final AdError AD_TIMEOUT = new AdError(5001, "Ad timeout");

    static {
        new AdError(5002, "Ad invalid");
    }

    public static final AdError NOT_FILL = new AdError(5003, "Not fill");
    public static final AdError NOT_INITIALIZED = new AdError(5010, "sdk is not initialize finished");

    public AdError(int code, String message) {
        super(code, message);
    }

    /**
     * from must be non-null, since its code and message are read here.
     */
    public AdError(ErrorInfo from) {
        super(from.getCode(), from.getMessage());
    }
}
