package com.fenreria.sdk.interactive.bean;

import androidx.annotation.Keep;

import json.JsonKey;

public class RandomInteractiveAdBean {
    @JsonKey("cacheEnum")
    private int cacheEnum;
    @JsonKey("cacheTime")
    private int cacheTime;
    @JsonKey("cacheMaxSize")
    private long cacheMaxSize;

    @JsonKey("assertInterval")
    private int assertInterval;

    @JsonKey("assertList")
    private FloatIconAsset[] assertList;

    @JsonKey("landing")
    private String landingUrl;

    @JsonKey("widgetTracker")
    private WidgetTracker widgetTracker;

    // Getters
    public int getAssertInterval() { return assertInterval; }

    public FloatIconAsset[] getAssertList() { return assertList; }

    public int getCacheEnum() { return cacheEnum; }

    public String getLandingUrl() { return landingUrl; }

    public WidgetTracker getWidgetTracker() { return widgetTracker; }

    @Keep
    public static class FloatIconAsset {
        @JsonKey("assertId")
        private String assertId;

        @JsonKey("img")
        private String img;

        @JsonKey("tracker")
        private WidgetTracker tracker;

        public String getAssertId() { return assertId; }
        public String getImg() { return img; }
        public WidgetTracker getTracker() { return tracker; }
    }

    public static class WidgetTracker {
        @JsonKey("impl")
        private String implUrl;

        public String getClickUrl() { return clickUrl; }
        public String getCloseUrl() { return closeUrl; }
        public String getImplUrl() { return implUrl; }

        @JsonKey("click")
        private String clickUrl;

        @JsonKey("close")
        private String closeUrl;

        // 内部标记：是否已经上报过
        public transient boolean reported = false;

        /**
         * The reported flag is transient, so Java serialization skips it and it comes back false.
         * It starts false on every new instance, and markReported only ever sets it to true.
         */
        public boolean isReported() {
            return reported;
        }

        public void markReported() {
            reported = true;
        }
    }
}
