package core;

/**
 * The media of a native ad.
 */
public interface AdContent {
    /**
     * Width over height; 0 when unknown.
     */
    float getRatio();

    boolean isVideo();
}
