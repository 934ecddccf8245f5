/*
 * Groups event parameters and extras into two string-keyed hash maps.
 */
package com.appsflyer.internal;

import java.util.HashMap;
import java.util.Map;

public final class EventData {

    public final Map<String, Object> parameters = new HashMap<>();

    /**
     * Unlike parameters, this map can be replaced.
     */
    public Map<String, Object> extras = new HashMap<>();
}
