package com.tapjoy;

/** Stand-in for the Tapjoy SDK (not served by any registry): a placement's video callbacks. */
public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String errorString);

    void onVideoComplete(TJPlacement placement);
}
