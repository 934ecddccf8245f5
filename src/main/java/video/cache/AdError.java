/*
 * Immutable error value pairing a numeric code with a message; toString renders it as "code: 4001,
 * message: Invalid data format.".
 */
package video.cache;

import core.ErrorInfo;

public class AdError implements ErrorInfo {
    public final int code;
    public final String message;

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
