/*
 * Turns a Gson JsonElement into a value of type T.
 */
package com.fenreria.sdk;

public interface JsonConverter<T> {
    T convert(com.google.gson.JsonElement value);
}
