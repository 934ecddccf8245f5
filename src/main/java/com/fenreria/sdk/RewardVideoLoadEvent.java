/*
 * Event describing a rewarded-video load for a widget. Its nested result holds success, an error
 * code, a message and the duration. Gson names come from SerializedName, and the category and
 * action are fixed.
 */
package com.fenreria.sdk;

public class RewardVideoLoadEvent extends BaseEvent {
    public static class LoadResult {
        @com.google.gson.annotations.SerializedName("success")
        private boolean success;

        @com.google.gson.annotations.SerializedName("error")
        private int error;

        @com.google.gson.annotations.SerializedName("msg")
        private String message;

        @com.google.gson.annotations.SerializedName("duration")
        private float duration;

        public LoadResult() {

        }

        public LoadResult(boolean success, int error, String message, long ms) {
            this.success = success;
            this.error = error;
            this.message = message;
            // Milliseconds become seconds as a float: 1500 gives 1.5.
            this.duration = (float) (ms/1000.0);
        }
    }

    public RewardVideoLoadEvent(String widgetId, LoadResult result) {
        this.widgetId = widgetId;
        this.result = result;
    }

    @com.google.gson.annotations.SerializedName("wid")
    private String widgetId;

    @com.google.gson.annotations.SerializedName("result")
    private LoadResult result;

    @Override
    public String getCategory() {
        return "adflysdk_rewarded_video";
    }

    @Override
    public String getAction() {
        return "rewardVideoLoad";
    }
}
