/*
 * Analytics event for a click in the rewarded-video screens. Gson writes the six fields under
 * their annotated keys, and getCategory and getAction return fixed labels.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class RewardVideoClick extends BaseEvent {

    @SerializedName("area")
    private String area;

    @SerializedName("source")
    private String source;

    @SerializedName("playtime")
    private long playtime;

    @SerializedName("cri")
    private String cri;

    @SerializedName("place")
    private String place;

    @SerializedName("sid")
    private String sid;

    public RewardVideoClick(Area area, String source, long playtime, String cri, String place, String sid) {

        // Stores the enum's wire string; a null area throws NullPointerException inside
        // Area.getValue.
        this.area = Area.getValue(area);

        this.source = source;

        this.playtime = playtime;

        this.cri = cri;

        this.place = place;

        this.sid = sid;
    }

    @Override
    public String getCategory() {

        return "adflysdk_rewarded_video";
    }

    @Override
    public String getAction() {

        return "rewardVideoClick";
    }

    /**
     * Each constant carries its exact wire string, whose case differs from name(): BBANNER sends
     * "Bbanner", for example, so name() cannot replace getValue.
     */
    public enum Area {

        ALL("all"),
        BBANNER("Bbanner"),
        BBANNERBUTTON("bBannerButton"),
        FBBANNER("fbBanner"),
        FBBANNERBUTTON("fbBannerButton"),
        FINISHBANNER("finishBanner"),
        FINISHBANNERBUTTON("finishBannerButton");

        private String value;

        Area(String value) {

            this.value = value;
        }

        public static String getValue(Area area) {

            return area.value;
        }
    }
}
