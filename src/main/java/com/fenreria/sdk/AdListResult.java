/*
 * Holds a WidgetConfig and a list of ExpiringStringSet items in public fields, either of which may
 * be null.
 */
package com.fenreria.sdk;

import java.util.List;

public class AdListResult {
    public WidgetConfig config;
    public List<ExpiringStringSet> items;

    public WidgetConfig getConfig() {
        return this.config;
    }

    public List<ExpiringStringSet> getItems() {
        return this.items;
    }
}
