package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTImage (the Pangle SDK is not served by any registry): an ad image. */
public class TTImage {
    private final int height;
    private final int width;
    private final String imageUrl;
    private final double duration;

    public TTImage(int height, int width, String imageUrl, double duration) {
        this.height = height;
        this.width = width;
        this.imageUrl = imageUrl;
        this.duration = duration;
    }
}
