package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK (not served by any registry): a named placement. Without a Tapjoy
 * service no content ever arrives, so a request fails through the listener and nothing is shown.
 */
public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return false;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
    }

    public void requestContent() {
        if (listener != null) listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
    }

    public void showContent() {
    }
}
