/*
 * Event recording the outcome of showing an interstitial for a widget id, with a fixed category
 * and action. Gson writes its fields under the short names given in the annotations.
 */
package com.fenreria.sdk;

public class InterstitialShowEvent extends BaseEvent {
    @com.google.gson.annotations.SerializedName("wid")
    private String widgetId;
    @com.google.gson.annotations.SerializedName("result")
    private ShowResult result;

    public InterstitialShowEvent(String widgetId, ShowResult result) {
        this.widgetId = widgetId;
        this.result = result;
    }

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getAction() {
        return "show";
    }

    public static class ShowResult {
        @com.google.gson.annotations.SerializedName("success")
        private boolean success;
        @com.google.gson.annotations.SerializedName("error")
        private int error;
        @com.google.gson.annotations.SerializedName("msg")
        private String message;
        @com.google.gson.annotations.SerializedName("duration")
        private float duration;

        /**
         * Leaves success false, error 0, message null and duration 0.
         */
        public ShowResult() {

        }

        public ShowResult(boolean success, int error, String message, long duration) {
            this.success = success;
            this.error = error;
            this.message = message;
            // Divides by 1000 in double before narrowing, so 1500 gives 1.5 rather than 1.
            this.duration = (float)(duration / 1000.0);
        }
    }
}
