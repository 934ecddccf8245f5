package com.fenreria.sdk;

/**
 * Checked SDK error with a numeric code.
 */
public class SdkException extends Exception {
    public final int code;

    public SdkException(int code, String message) {
        super(message);
        this.code = code;
    }
}
