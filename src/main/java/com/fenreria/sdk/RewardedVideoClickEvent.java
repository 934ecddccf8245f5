/*
 * Analytics event for a click on a rewarded video, serialized with the short keys named in the
 * annotations and carrying fixed action and category strings.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class RewardedVideoClickEvent extends BaseEvent {
    @SerializedName("area") private String area;
    @SerializedName("source") private String source;
    @SerializedName("seconds") private long seconds;
    @SerializedName("sid") private String sessionId;
    @SerializedName("cri") private String criterion;
    @SerializedName("place") private String place;

    public RewardedVideoClickEvent(Expectation expectation, String reward, long seconds, String criterion, String sessionId) {
        // A null expectation fails inside getValue.
        this.area = Expectation.getValue(expectation);
        this.source = reward;
        this.seconds = seconds;
        this.criterion = criterion;
        this.sessionId = sessionId;
    }

    @Override
    public String getAction() {
        return "rewardVideoClickTest";
    }

    @Override
    public String getCategory() {
        return "adflysdk_rewarded_video";
    }

    public enum Expectation {
        EXPECTED("expected"), NON_EXPECTED("non-expected");
        private String value;

        Expectation(String value) {
            this.value = value;
        }

        /**
         * Returns the lowercase form shown in the constants, for example NON_EXPECTED gives
         * "non-expected".
         */
        public static String getValue(Expectation e) {
            return e.value;
        }
    }
}
