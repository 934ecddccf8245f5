/*
 * Carries the same asset fields, FieldId numbers and getters as RewardedVideo1AdObject, differing
 * only in class name and the label in toString. isValid is inherited from AdObject unchanged.
 */
package com.fenreria.sdk;

import com.fenreria.sdk.annotation.FieldId;

public class RewardedVideo2AdObject extends AdObject {
    @FieldId(id = 1)
    private AdAsset.Text title;

    @FieldId(id = 3)
    private AdAsset.Button button;

    @FieldId(id = 8)
    private AdAsset.Text desc;

    @FieldId(id = 6)
    private AdAsset.Video video;

    /**
     * Ids 22 and 17 match RewardedVideo1AdObject; FlowVideoAdObject has no id 22 and uses 21 and
     * 23 instead.
     */
    @FieldId(id = 22)
    private AdAsset.TimeCount timeCount;

    @FieldId(id = 17)
    private AdAsset.Icon adAvatar;

    public AdAsset.Icon getAdAvatar() {
        return adAvatar;
    }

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
        // Lists the fields in declaration order through their getters, with null for any absent
        // asset.
        return "RewardedVideo2AdObject(title=" + this.getTitle() + ", button=" + this.getButton() + ", desc=" + this.getDesc() + ", video=" + this.getVideo() + ", timeCount=" + this.getTimeCount() + ", adAvatar=" + this.getAdAvatar() + ")";
    }
}
