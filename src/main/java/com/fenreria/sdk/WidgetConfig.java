/*
 * Holds the size, priority, enabled flag and widget id for one widget; width and height default to
 * 0, and enabled defaults to true.
 */
package com.fenreria.sdk;

public class WidgetConfig {
    public int width = 0;
    public int height = 0;
    public int priority;
    public boolean enabled = true;
    /**
     * No constructor here sets widgetId; it is filled from the "wid" key when Gson deserializes
     * the object.
     */
    @com.google.gson.annotations.SerializedName("wid")
    private String widgetId;

    public WidgetConfig() {}

    public WidgetConfig(int width, int height, int priority) {
        this.width = width;
        this.height = height;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
