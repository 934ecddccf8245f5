/*
 * An analytics event marking the start of a rewarded video. It carries source, criteria, place and
 * session id under the short JSON keys given by SerializedName, and reports a fixed action and
 * category.
 */
package com.fenreria.sdk;

public class RewardVideoBeginEvent extends BaseEvent {

    @com.google.gson.annotations.SerializedName("source")
    private String source;

    @com.google.gson.annotations.SerializedName("cri")
    private String criteria;

    @com.google.gson.annotations.SerializedName("place")
    private String place;

    @com.google.gson.annotations.SerializedName("sid")
    private String sessionId;

    /**
     * Stores all four values exactly as given; nothing here rejects null.
     */
    public RewardVideoBeginEvent(String source, String criteria, String place, String sessionId) {
        this.source = source;
        this.criteria = criteria;
        this.place = place;
        this.sessionId = sessionId;
    }

    @Override
    public String getAction() {
        return "rewardVideoPlayBegin";
    }

    @Override
    public String getCategory() {
        return "adflysdk_rewarded_video";
    }
}
