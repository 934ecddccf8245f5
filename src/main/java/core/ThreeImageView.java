/*
 * Shows ad images in one horizontal row; each bind clears the row first, so binding again replaces
 * the images instead of adding to them.
 */
package core;

import android.content.Context;
import android.widget.LinearLayout;

import com.fenreria.sdk.AdAsset;

/**
 * Three ad images side by side, of equal width.
 */
public class ThreeImageView extends LinearLayout {

    public ThreeImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void bindAd(NativeAd nativeAd, AdAsset.Image[] images) {
        removeAllViews();
        for (AdAsset.Image image : images) {
            ImageAdView view = new ImageAdView(getContext());
            view.setImage(image);
            // Zero width with weight 1 gives every image an equal share of the row; with three
            // images, each gets a third.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
