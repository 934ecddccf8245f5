package com.fenreria.sdk;

/**
 * Interstitial play event reported with category "adflysdk_interstitial" and action "play". The
 * sid argument is stored as sessionId.
 */
public class InterstitialPlayEvent extends BaseEvent {
    public InterstitialPlayEvent(boolean cached, String source, String place, String sid) {
        this.cached = cached;
        this.source = source;
        this.place = place;
        this.sessionId = sid;
    }

    @c6.c_2("cached")
    private boolean cached;

    @c6.c_2("source")
    private String source;

    @c6.c_2("place")
    private String place;

    @c6.c_2("sid")
    private String sessionId;

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getAction() {
        return "play";
    }

}
