/*
 * Holds a context and a requested size and creates typed image request builders from them.
 * asBitmap and asDrawable pass on the stored width and height, and load also sets the given URL as
 * the request key.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageRequestBuilder2 {
    public Context context;
    /**
     * Both sizes stay 0 unless a caller sets them before asking for a builder.
     */
    public int requestWidth;
    public int requestHeight;

    public ImageRequestBuilder2(Context context) {
        this.context = context;
    }

    public ImageRequestBuilder<Bitmap> asBitmap() {
        return new ImageRequestBuilder<>(context, Bitmap.class)
                .setWidth(requestWidth)
                .setHeight(requestHeight);
    }

    public ImageRequestBuilder<Drawable> load(String url) {
        return asDrawable().setKey(url);
    }

    public ImageRequestBuilder<Drawable> asDrawable() {
        return new ImageRequestBuilder<>(context, Drawable.class)
                .setWidth(requestWidth)
                .setHeight(requestHeight);
    }
}
