/*
 * Holds the Gson-mapped settings of an interactive ad: cache values, an interval with an array of
 * float icon assets (each with an image and its own tracker), a landing URL and a widget-level
 * tracker. Gson fills the private fields by their @SerializedName keys, and callers only read them
 * through getters. The one mutable state is the reported flag on each tracker.
 */
package com.fenreria.sdk.interactive.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class RandomInteractiveAdBean {
    @SerializedName("cacheEnum")
    private int cacheEnum;
    @SerializedName("cacheTime")
    private int cacheTime;
    @SerializedName("cacheMaxSize")
    private long cacheMaxSize;

    @SerializedName("assertInterval")
    private int assertInterval;

    @SerializedName("assertList")
    private FloatIconAsset[] assertList;

    /**
     * Mapped from the JSON key landing, not landingUrl.
     */
    @SerializedName("landing")
    private String landingUrl;

    @SerializedName("widgetTracker")
    private WidgetTracker widgetTracker;

    // Getters
    public int getAssertInterval() { return assertInterval; }

    public FloatIconAsset[] getAssertList() { return assertList; }

    public int getCacheEnum() { return cacheEnum; }

    public String getLandingUrl() { return landingUrl; }

    public WidgetTracker getWidgetTracker() { return widgetTracker; }

    @Keep
    public static class FloatIconAsset {
        @SerializedName("assertId")
        private String assertId;

        @SerializedName("img")
        private String img;

        @SerializedName("tracker")
        private WidgetTracker tracker;

        public String getAssertId() { return assertId; }
        public String getImg() { return img; }
        public WidgetTracker getTracker() { return tracker; }
    }

    public static class WidgetTracker {
        @SerializedName("impl")
        private String implUrl;

        public String getClickUrl() { return clickUrl; }
        public String getCloseUrl() { return closeUrl; }
        public String getImplUrl() { return implUrl; }

        @SerializedName("click")
        private String clickUrl;

        @SerializedName("close")
        private String closeUrl;

        // 内部标记：是否已经上报过
        public transient boolean reported = false;

        /**
         * Because reported is transient, Gson neither reads nor writes it, so a freshly parsed
         * tracker starts unreported. markReported is the only setter and nothing here clears the
         * flag, so a caller that checks isReported first sends each tracker at most once per
         * parsed object.
         */
        public boolean isReported() {
            return reported;
        }

        public void markReported() {
            reported = true;
        }
    }
}
