package com.fenreria.sdk;

public class RewardVideoFinishEvent extends BaseEvent {

    @c6.c_2("source")
    private String source;

    @c6.c_2("cri")
    private String cri;

    @c6.c_2("play_seconds")
    private long playSeconds;

    @c6.c_2("place")
    private String place;

    @c6.c_2("sid")
    private String sid;

    public RewardVideoFinishEvent(String source,
                                  String cri,
                                  long playSeconds,
                                  String place,
                                  String sid) {
        this.source = source;
        this.cri = cri;
        this.playSeconds = playSeconds;
        this.place = place;
        this.sid = sid;
    }

    /**
     * The name and category are fixed, so every instance reports the same pair; only the field
     * values differ.
     */
    @Override
    public String getEventName() {
        return "rewardVideoFinish";
    }

    @Override
    public String getCategory() {
        return "adflysdk_rewarded_video";
    }
}
