/*
 * Gson parses the string as one JSON object, and a JsRequest is built from its fields plus the
 * calling activity, WebView and URL.
 */
package com.garlelio.gainer.rwapp.view.web.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.fenreria.sdk.core.webview.jsbridge.JsBridgeException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.jsbridge.JsRequest;

/**
 * Reads the pages' bridge message {"method", "callback", "params"}: the handler's name, the page
 * function that gets the reply, and the handler's arguments.
 */
public class JsBridgeHandler implements JsBridgeParser {

    @Override
    public JsRequest parse(Activity activity, WebView webView, String url, String json) throws JsBridgeException {
        try {
            JsonObject message = JsonParser.parseString(json).getAsJsonObject();
            JsonElement callback = message.get("callback");
            JsonElement params = message.get("params");
            // "method" must be present and a string; "callback" is optional; "params" is kept only
            // when it is an object, so an array or a primitive gives null.
            return new JsRequest(activity, webView, url, message.get("method").getAsString(),
                    callback == null ? null : callback.getAsString(),
                    params instanceof JsonObject ? (JsonObject) params : null);
        } catch (RuntimeException e) {
            // Malformed JSON, a non-object message and a missing or non-string method all become
            // the same exception, without the cause.
            throw new JsBridgeException();
        }
    }
}
