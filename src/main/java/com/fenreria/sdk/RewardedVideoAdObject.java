package com.fenreria.sdk;

import com.fenreria.sdk.annotation.FieldId;

public class RewardedVideoAdObject extends AdObject {


    /**
     * The title of the advert
     */
    @FieldId(id = 1)
    private AdAsset.Text title;

    /**
     * The button text of the advert
     */
    @FieldId(id = 3)
    private AdAsset.Button button;

    /**
     * The description of the advert
     */
    @FieldId(id = 8)
    private AdAsset.Text desc;

    /**
     * video url of the advert
     */
    @FieldId(id = 6)
    private AdAsset.Video video;

    /**
     * Countdown for reward
     */
    @FieldId(id = 22)
    private AdAsset.TimeCount timeCount;


    public AdAsset.Button getButton() {
        return button;
    }

    public AdAsset.Text getDesc() {
        return desc;
    }

    public AdAsset.TimeCount getTimeCount() {
        return timeCount;
    }

    public AdAsset.Text getTitle() {
        return title;
    }

    public AdAsset.Video getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "RewardedVideoAdObject(title=" + this.getTitle() + ", button=" + this.getButton() + ", desc=" + this.getDesc() + ", video=" + this.getVideo() + ", timeCount=" + this.getTimeCount() + ")";
    }


}
