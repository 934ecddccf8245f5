/*
 * NativeAd builds one of these from its video and image assets.
 */
package core;

import com.fenreria.sdk.AdAsset;

/**
 * A video, or else images; the ratio is the video's, or the first image's.
 */
public class MediaAdContent implements AdContent {
    private final AdAsset.Video video;
    private final AdAsset.Image[] images;

    public MediaAdContent(AdAsset.Video video, AdAsset.Image[] images) {
        this.video = video;
        this.images = images;
    }

    public AdAsset.Video getVideo() {
        return video;
    }

    public AdAsset.Image[] getImages() {
        return images;
    }

    @Override
    public boolean isVideo() {
        return video != null;
    }

    @Override
    public float getRatio() {
        // Example: no video and a first image of 1200x628 gives about 1.91. A video's size wins
        // even when images exist; with neither, the ratio is 0.
        int width = video != null ? video.getWidth() : images != null && images.length > 0 ? images[0].getWidth() : 0;
        int height = video != null ? video.getHeight() : images != null && images.length > 0 ? images[0].getHeight() : 0;
        // The height check avoids a division by zero.
        return height > 0 ? (float) width / height : 0;
    }
}
