package app.fenreria;

import com.google.gson.JsonElement;

/**
 * Values the SDK sends with its requests, set during initialization.
 */
public class SdkConstants {
    /** Advertising id, also sent as device id. */
    public static String gaid;
    public static String sdkVersion;
    public static String osVersion;
    public static JsonElement publisherFlag;
    public static int interstitialSkipTime;
    public static String countryCode;
}
