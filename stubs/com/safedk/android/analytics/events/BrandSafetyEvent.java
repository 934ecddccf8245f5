package com.safedk.android.analytics.events;

/** Stand-in for SafeDK (not served by any registry): the ad formats its events report. */
public class BrandSafetyEvent {
    public enum AdFormatType {
        BANNER, INTER, LEADER
    }
}
