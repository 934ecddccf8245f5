package com.fenreria.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ParamUtils {

    /**
     * The key's value as a string, or def when the object, the key or its value is missing.
     */
    public static String getString(JsonObject json, String key, String def) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? def : value.getAsString();
    }
}
