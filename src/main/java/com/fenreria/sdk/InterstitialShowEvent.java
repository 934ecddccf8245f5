package com.fenreria.sdk;

/**
 * Reports the result of one interstitial show under the wid and result keys, with type
 * adflysdk_interstitial and action show.
 */
public class InterstitialShowEvent extends BaseEvent {
    @c6.c_2("wid")
    private String widgetId;
    @c6.c_2("result")
    private ShowResult result;

    public InterstitialShowEvent(String widgetId, ShowResult result) {
        this.widgetId = widgetId;
        this.result = result;
    }

    @Override
    public String getType() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getAction() {
        return "show";
    }

    public static class ShowResult {
        @c6.c_2("success")
        private boolean success;
        @c6.c_2("error")
        private int error;
        @c6.c_2("msg")
        private String message;
        @c6.c_2("duration")
        private float duration;

        public ShowResult() {

        }

        public ShowResult(boolean success, int error, String message, long duration) {
            this.success = success;
            this.error = error;
            this.message = message;
            // The value is divided by 1000 and stored as a float, so 1500 becomes 1.5.
            this.duration = (float)(duration / 1000.0);
        }
    }
}
