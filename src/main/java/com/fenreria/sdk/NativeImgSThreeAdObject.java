/*
 * Read-only holder for the title, button, images and description of the three-image native ad,
 * each field tagged with its @FieldId id (1, 3, 4, 8); this class defines only getters.
 */
package com.fenreria.sdk;

import com.fenreria.sdk.annotation.FieldId;

/**
 * Format code "2": three small images with title, description and button.
 */
public class NativeImgSThreeAdObject extends AdObject {
    @FieldId(id = 1)
    private AdAsset.Text title;
    @FieldId(id = 3)
    private AdAsset.Button button;
    @FieldId(id = 4)
    private AdAsset.Images images;
    @FieldId(id = 8)
    private AdAsset.Text desc;

    public AdAsset.Text getTitle() {
        return title;
    }

    public AdAsset.Button getButton() {
        return button;
    }

    public AdAsset.Images getImages() {
        return images;
    }

    public AdAsset.Text getDesc() {
        return desc;
    }
}
