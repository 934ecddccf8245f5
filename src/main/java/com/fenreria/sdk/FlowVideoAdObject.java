/*
 * Holds the text, button, video and badge assets of a flow video ad behind read-only getters. It
 * tightens the base validity check by requiring a video with a non-empty URL.
 */
package com.fenreria.sdk;

import com.fenreria.sdk.annotation.FieldId;

import android.text.TextUtils;

/**
 * Flow video ad whose assets are tagged by FieldId numbers rather than matched by
 * field name.
 */
public class FlowVideoAdObject extends AdObject {
    @FieldId(id = 1)
    private AdAsset.Text title;

    @FieldId(id = 2)
    private AdAsset.Tag tag;

    @FieldId(id = 3)
    private AdAsset.Button button;

    /**
     * Id 6 is also the video id in both rewarded video ad objects, which use the same numbers for
     * title (1), button (3) and description (8).
     */
    @FieldId(id = 6)
    private AdAsset.Video video;

    @FieldId(id = 8)
    private AdAsset.Text desc;

    @FieldId(id = 20)
    private AdAsset.Text social;

    @FieldId(id = 21)
    private AdAsset.AdChoices adchoices;

    @FieldId(id = 23)
    private AdAsset.Sponsor sponsor;

    @Override
    public boolean isValid() {
        // The video is checked first, so an ad with no video or an empty URL fails without
        // reaching the base check; TextUtils.isEmpty treats a null URL as empty.
        return video != null && !TextUtils.isEmpty(video.getUrl()) && super.isValid();
    }

    public AdAsset.AdChoices getAdchoices() {
        return adchoices;
    }

    public AdAsset.Button getButton() {
        return button;
    }

    public AdAsset.Text getDesc() {
        return desc;
    }

    public AdAsset.Text getSocial() {
        return social;
    }

    public AdAsset.Sponsor getSponsor() {
        return sponsor;
    }

    public AdAsset.Tag getTag() {
        return tag;
    }

    public AdAsset.Text getTitle() {
        return title;
    }

    public AdAsset.Video getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // Built from the getters, so each asset appears through its own toString, or as null when
        // absent.
        return "FlowVideoAdObject(title=" + this.getTitle() + ", tag=" + this.getTag() + ", button=" + this.getButton() + ", video=" + this.getVideo() + ", desc=" + this.getDesc() + ", social=" + this.getSocial() + ", adchoices=" + this.getAdchoices() + ", sponsor=" + this.getSponsor() + ")";
    }
}
