/*
 * Immutable error value pairing a numeric code with a message and implementing ErrorInfo, so ad
 * failures can be passed to AdListener.onFailed. TIMEOUT is the shared instance that PopupBannerAd
 * reports when a load outlives its 120-second timer.
 */
package app.ads;

import core.ErrorInfo;

public class AdError implements ErrorInfo {

    public static final AdError TIMEOUT = new AdError(5001, "Ad timeout");

    static {
        new AdError(5002, "Ad invalid");
        new AdError(5003, "Not fill");
        new AdError(5010, "sdk is not initialize finished");
    }

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "code: " + code + ", message: " + message;
    }
}
