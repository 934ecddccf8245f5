package com.fenreria.sdk;

/**
 * The event name and category are fixed. The four fields are set only in the constructor, and
 * criteria and sessionId are keyed as "cri" and "sid".
 */
public class RewardVideoBeginEvent extends BaseEvent {

    @c6.c_2("source")
    private String source;

    @c6.c_2("cri")
    private String criteria;

    @c6.c_2("place")
    private String place;

    @c6.c_2("sid")
    private String sessionId;

    public RewardVideoBeginEvent(String source, String criteria, String place, String sessionId) {
        this.source = source;
        this.criteria = criteria;
        this.place = place;
        this.sessionId = sessionId;
    }

    @Override
    public String getEventName() {
        return "rewardVideoPlayBegin";
    }

    @Override
    public String getCategory() {
        return "adflysdk_rewarded_video";
    }
}
