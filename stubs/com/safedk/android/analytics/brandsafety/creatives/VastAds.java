package com.safedk.android.analytics.brandsafety.creatives;

/** Stand-in for SafeDK (not served by any registry): the VAST ad records a creative info keeps. */
public class VastAds {
    public static class VastAdInfo {
    }
}
