/*
 * Event for an interstitial ad being played, recording whether it was cached, its source, its
 * place and a session id. Gson writes the fields under the keys given by SerializedName, and the
 * category and action strings are fixed.
 */
package com.fenreria.sdk;

public class InterstitialPlayEvent extends BaseEvent {
    public InterstitialPlayEvent(boolean cached, String source, String place, String sid) {
        this.cached = cached;
        this.source = source;
        this.place = place;
        this.sessionId = sid;
    }

    @com.google.gson.annotations.SerializedName("cached")
    private boolean cached;

    @com.google.gson.annotations.SerializedName("source")
    private String source;

    @com.google.gson.annotations.SerializedName("place")
    private String place;

    @com.google.gson.annotations.SerializedName("sid")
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
