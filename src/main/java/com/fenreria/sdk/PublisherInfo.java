package com.fenreria.sdk;

import com.google.gson.JsonElement;

/**
 * The JSON key names in the annotations mix camelCase (publisherName, easyLogInfo) with snake_case
 * (publisher_flag, interstitial_skip_time).
 */
public class PublisherInfo {

    /**
     * Getter-only holder. Each value is whatever was populated, possibly null.
     */
    public static class EasyLogInfo {
        @c6.c_2("scheme")
        private String scheme;

        @c6.c_2("host")
        private String host;

        @c6.c_2("path")
        private String path;

        @c6.c_2("key")
        private String key;

        @c6.c_2("secret")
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

    @c6.c_2("uid")
    private String uid;
    @c6.c_2("publisherName")
    private String publisherName;

    /**
     * Kept as a raw JsonElement, so any JSON shape is accepted and reading it is left to the
     * caller.
     */
    @c6.c_2("publisher_flag")
    private JsonElement publisherFlag;

    /**
     * Primitive int, so it reads 0 when never assigned.
     */
    @c6.c_2("interstitial_skip_time")
    private int interstitialSkipTime;

    @c6.c_2("easyLogInfo")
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
