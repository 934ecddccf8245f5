package com.safedk.android.analytics.brandsafety;

/** Stand-in for SafeDK (not served by any registry): the ad types its creative infos carry. */
public class BrandSafetyUtils {
    public enum AdType {
        BANNER, INTERSTITIAL
    }
}
