/*
 * Each getter looks its asset up afresh by reflection over the ad object's declared fields;
 * nothing is cached, and every asset getter returns null without an ad object.
 */
package core;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdObject;
import com.fenreria.sdk.annotation.FieldId;

import java.lang.reflect.Field;

/**
 * A native ad as NativeAdView shows it. Texts and media are the ad object's assets, found by the
 * ids AdTypeAdapter filled them under: title 1, button 3, images 4, video 6, description 8, social
 * line (rating) 20, sponsor 23.
 */
public class NativeAd {
    private final AdItem adItem;
    private final String placement;

    public NativeAd(AdItem adItem, String placement) {
        this.adItem = adItem;
        this.placement = placement;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public String getPlacement() {
        return placement;
    }

    public String getAdSource() {
        return adItem.getAdvertData().getSource();
    }

    /**
     * Valid only when the ad object exists and reports itself valid.
     */
    public boolean isAdValid() {
        AdObject object = adItem.getAdvertData().getAdObject();
        return object != null && object.isValid();
    }

    public AdAsset.Text getHeadline() {
        return asset(1);
    }

    public AdAsset.Button getCallToAction() {
        return asset(3);
    }

    public AdAsset.Text getBody() {
        return asset(8);
    }

    public AdAsset.Text getRating() {
        return asset(20);
    }

    public AdAsset.Sponsor getSponsor() {
        return asset(23);
    }

    public AdContent getAdContent() {
        AdAsset.Images images = asset(4);
        // Always returns a MediaAdContent, even with neither asset; it then reports ratio 0 and
        // isVideo false.
        return new MediaAdContent(asset(6), images == null ? null : images.getImages());
    }

    /**
     * The caller's expected type decides T: a field of another type fails with ClassCastException
     * at the call site, not here.
     */
    @SuppressWarnings("unchecked")
    private <T> T asset(int id) {
        AdObject object = adItem.getAdvertData().getAdObject();
        if (object == null) {
            return null;
        }
        // getDeclaredFields covers only the object's own class, not its superclasses; the first
        // field with the id wins.
        for (Field field : object.getClass().getDeclaredFields()) {
            FieldId info = field.getAnnotation(FieldId.class);
            if (info != null && info.id() == id) {
                try {
                    // Lets private fields be read; an access failure yields null, the same as a
                    // missing asset.
                    field.setAccessible(true);
                    return (T) field.get(object);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
