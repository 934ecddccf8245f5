/*
 * Base for analytics events. Subclasses name their module and event, and toJsonObject packs those
 * names, the creation time and a Gson dump of the subclass's own fields into one JSON object.
 */
package com.fenreria.sdk;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class AnalyticsEvent {

    /**
     * Shared by all events; the underscore policy turns a subclass field such as adId into ad_id
     * inside data.
     */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public abstract String getModule();

    public abstract String getEvent();

    /**
     * Set once when the event is built. Because it is transient, Gson leaves it out of data, so it
     * appears only as eventMs.
     */
    public final transient long timestamp = System.currentTimeMillis();

    /**
     * event details as JSON object
     */
    public JsonElement toJsonObject() {
        final JsonObject jo = new JsonObject();
        jo.addProperty("module", getModule());
        jo.addProperty("event", getEvent());
        jo.addProperty("eventMs", timestamp);
        // The subclass fields are serialized to a JSON string and stored as a string property, not
        // as a nested object, so readers must parse data a second time.
        jo.addProperty("data", GSON.toJsonTree(AnalyticsEvent.this).toString());
        return jo;
    }

}
