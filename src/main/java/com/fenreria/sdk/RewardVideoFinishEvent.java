/*
 * Event value for a finished rewarded video that carries source, cri, play time, place and sid
 * under the JSON keys given by the Gson annotations. Its action and category are fixed strings.
 */
package com.fenreria.sdk;

public class RewardVideoFinishEvent extends BaseEvent {

    @com.google.gson.annotations.SerializedName("source")
    private String source;

    @com.google.gson.annotations.SerializedName("cri")
    private String cri;

    /**
     * The constructor stores this as given, with no range check.
     */
    @com.google.gson.annotations.SerializedName("play_seconds")
    private long playSeconds;

    @com.google.gson.annotations.SerializedName("place")
    private String place;

    @com.google.gson.annotations.SerializedName("sid")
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

    @Override
    public String getAction() {
        return "rewardVideoFinish";
    }

    @Override
    public String getCategory() {
        return "adflysdk_rewarded_video";
    }
}
