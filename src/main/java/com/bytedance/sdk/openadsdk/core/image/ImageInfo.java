/*
 * Holds an image's URL, local path, size, ratio and load flag, and turns valid entries into
 * TTImage objects, giving null otherwise.
 */
package com.bytedance.sdk.openadsdk.core.image;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTImage;

public class ImageInfo {
    private String url;
    private String localPath;
    private int width;
    private int height;
    private boolean loaded;
    private double ratio;

    /**
     * Returns null for a null image or one failing isValid, such as width 0; otherwise passes
     * height, then width, URL and ratio to TTImage in that order.
     */
    public static TTImage toTTImage(ImageInfo image) {
        if (image == null || !image.isValid()) {
            return null;
        }
        return new TTImage(
                image.getHeight(),
                image.getWidth(),
                image.getUrl(),
                image.getRatio()
        );
    }

    public String getUrl() {
        return url;
    }

    public void setWidth(int i) {
        this.width = i;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setLoaded(boolean b) {
        this.loaded = b;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public void setLocalPath(String str) {
        this.localPath = str;
    }

    public int getHeight() {
        return this.height;
    }

    public double getRatio() {
        return this.ratio;
    }

    /**
     * TextUtils.isEmpty counts null as empty, so an unset URL fails, as does any width or height
     * of zero or below.
     */
    public boolean isValid() {
        return (!TextUtils.isEmpty(this.url) && this.width > 0 && this.height > 0);
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public String getLocalPath() {
        return this.localPath;
    }
}
