/*
 * Publisher settings mapped by Gson and read through getters, with a nested EasyLogInfo block of
 * string fields. Keys absent from the JSON leave their fields null, or 0 for the skip time.
 */
package com.fenreria.sdk;

import com.google.gson.JsonElement;

public class PublisherInfo {

    /**
     * Bound from the easyLogInfo key. It has no setters, so its values come only from
     * deserialization.
     */
    public static class EasyLogInfo {
        @com.google.gson.annotations.SerializedName("scheme")
        private String scheme;

        @com.google.gson.annotations.SerializedName("host")
        private String host;

        @com.google.gson.annotations.SerializedName("path")
        private String path;

        @com.google.gson.annotations.SerializedName("key")
        private String key;

        @com.google.gson.annotations.SerializedName("secret")
        private String secret;

        public String getHost() {
            return host;
        }

        public String getKey() {
            return key;
        }

        public String getPath() {
            return path;
        }

        public String getScheme() {
            return scheme;
        }

        public String getSecret() {
            return secret;
        }
    }

    @com.google.gson.annotations.SerializedName("uid")
    private String uid;
    /**
     * The JSON key styles are mixed, camelCase here and for easyLogInfo and underscores for
     * publisher_flag and interstitial_skip_time, so each key must match the incoming JSON exactly.
     */
    @com.google.gson.annotations.SerializedName("publisherName")
    private String publisherName;

    /**
     * Kept as an untyped JsonElement, so any JSON shape is accepted and callers must interpret it
     * themselves.
     */
    @com.google.gson.annotations.SerializedName("publisher_flag")
    private JsonElement publisherFlag;

    /**
     * A primitive int, so an absent key reads as 0 rather than null.
     */
    @com.google.gson.annotations.SerializedName("interstitial_skip_time")
    private int interstitialSkipTime;

    @com.google.gson.annotations.SerializedName("easyLogInfo")
    private EasyLogInfo easyLogInfo;

    public EasyLogInfo getEasyLogInfo() {
        return easyLogInfo;
    }

    public int getInterstitialSkipTime() {
        return interstitialSkipTime;
    }

    public JsonElement getPublisherFlag() {
        return publisherFlag;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getUid() {
        return uid;
    }
}
