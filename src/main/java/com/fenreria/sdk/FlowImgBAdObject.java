/*
 * An ad object whose assets (title, tag, button, images, description and others) are fields tagged
 * with numeric FieldId ids, exposed through getters and listed by toString. isValid accepts the ad
 * only when it has at least one image and every image has a URL, and then it applies the base
 * class's own check.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

import com.fenreria.sdk.annotation.FieldId;

public class FlowImgBAdObject extends AdObject {

    @FieldId(id = 1)
    private AdAsset.Text title;
    @FieldId(id = 2)
    private AdAsset.Tag tag;
    @FieldId(id = 3)
    private AdAsset.Button button;
    @FieldId(id = 4)
    private AdAsset.Images images;
    @FieldId(id = 8)
    private AdAsset.Text desc;
    @FieldId(id = 20)
    private AdAsset.Text social;
    @FieldId(id = 21)
    private AdAsset.AdChoices adChoices;
    @FieldId(id = 23)
    private AdAsset.Sponsor sponsor;

    @Override
    public boolean isValid() {
        // Rejects a missing Images asset, a null array or an empty one. TextUtils.isEmpty counts
        // both null and "" as empty, so a single image without a URL also rejects the ad.
        if (images == null || images.getImages() == null || images.getImages()
                .length < 1) {
            return false;
        } else {
            for (AdAsset.Image image : images.getImages()) {
                if (TextUtils.isEmpty(image.getUrl())) {
                    return false;
                }
            }

            // The base class's rules run only once the image checks have passed.
            return super.isValid();
        }
    }

    public AdAsset.AdChoices getAdChoices() {
        return adChoices;
    }

    public AdAsset.Button getButton() {
        return button;
    }

    public AdAsset.Text getDesc() {
        return desc;
    }

    public AdAsset.Images getImages() {
        return images;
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

    @Override
    public String toString() {
        return "FlowImgBAdObject(title=" + this.getTitle() + ", tag=" + this.getTag() + ", button=" + this.getButton() + ", images=" + this.getImages() + ", desc=" + this.getDesc() + ", social=" + this.getSocial() + ", adchoices=" + this.getAdChoices() + ", sponsor=" + this.getSponsor() + ")";
    }
}
