/*
 * Converts a JSON element by walking down the given object keys and handing the value reached to a
 * shared Gson that uses underscore field names and an AdTypeAdapter for AdvertData. Example: path
 * {"data", "ad"} on {"data":{"ad":{...}}} decodes the inner object. Every key except the last must
 * name an object. Parse errors and a null result are both rethrown as JsonParseException carrying
 * only the message of the original error.
 */
package com.fenreria.sdk;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class PathJsonDeserializer<T> implements JsonConverter<T> {
    public static Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(AdvertData.class, new AdTypeAdapter())
            .create();
    public final String[] path;
    public final Class<T> type;

    public PathJsonDeserializer(Class<T> type) {
        this(type, new String[0]);
    }

    public PathJsonDeserializer(Class<T> type, String... path) {
        this.type = type;
        this.path = path;
    }

    @Override
    public T convert(JsonElement element) {
        JsonElement target = element;
        if (path != null && path.length > 0) {
            for (String key : path) {
                target = target.getAsJsonObject().get(key);
            }
        }
        try {
            // A missing final key leaves target null, for which Gson returns null, so it ends in
            // the exception below.
            T result = gson.fromJson(target, type);
            if (result == null) {
                throw new JsonParseException("json parse error: \n" +
                        new GsonBuilder().setPrettyPrinting().create().toJson(element));
            }
            return result;
        } catch (Exception e) {
            throw new JsonParseException(e.getMessage());
        }
    }
}
