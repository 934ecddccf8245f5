/*
 * Analytics event for a rewarded-video show, carrying an id and a nested Result that Gson writes
 * as an object under the result key.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class RewardVideoShow extends BaseEvent {

    @SerializedName("wid")
    private String wid;

    @SerializedName("result")
    private Result result;

    public RewardVideoShow(String wid, Result result) {

        this.wid = wid;

        this.result = result;

    }

    @Override
    public String getCategory() {

        return "adflysdk_rewarded_video";
    }

    @Override
    public String getAction() {

        return "rewardVideoShow";
    }

    public static class Result {

        @SerializedName("success")
        private boolean success;

        @SerializedName("error")
        private int error;

        @SerializedName("duration")
        private float duration;

        @SerializedName("msg")
        private String msg;

        /**
         * The no-arg constructor leaves success false, error 0, duration 0 and msg null.
         */
        public Result() {
        }

        public Result(boolean success, int error, String msg, long duration) {

            this.success = success;

            this.error = error;

            this.msg = msg;

            // Converts milliseconds to seconds and keeps the fraction: 1500 becomes 1.5, whereas
            // integer division by 1000 would give 1.
            this.duration = (float) (duration / 1000.0);
        }
    }
}
