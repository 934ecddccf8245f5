/*
 * Keeps video from being stretched: setVideoSize stores the size and asks for layout, and
 * onMeasure shrinks one side of the offered space to match the video's ratio.
 */
package com.fenreria.sdk.rewardedvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that, once the video size is known, measures itself to the video's ratio inside
 * the space it is given.
 */
public class VideoTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the two ratios by cross-multiplying. A 1920x1080 video in 1000x1000 is
            // wider, so height becomes 1000*1080/1920 = 562, rounded down by integer division.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
