package com.fenreria.sdk;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.fenreria.sdk.core.webview.jsbridge.JsMethod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.jsbridge.JsRequest;
import app.jsbridge.JsResponse;

/**
 * The SDK's JS bridge, on the app bridge's request and reply (app.jsbridge). A page posts
 * {"method", "callback", "params"} to an AdWebView interface; the @JsMethod method of that name
 * gets a JsbRequest, and its reply goes to the page's callback as {"ret", "msg", "params"}.
 * Unknown methods get 10, failing ones 11, as in the app's bridge.
 */
public class Jsb {

    /**
     * Its public @JsMethod methods take a JsbRequest.
     */
    public abstract static class JsbHandler {
    }

    /**
     * JsResponse's success and error, under the name the handlers use.
     */
    public static class JsbResponse extends JsResponse {
        private JsbResponse() {
            super(0, "", null);
        }
    }

    public static class JsbRequest extends JsRequest {
        public JsbRequest(Activity activity, WebView webView, String url, String methodName, String callback, JsonObject params) {
            super(activity, webView, url, methodName, callback, params);
        }

        public JsbRequest getCallback() {
            return this;
        }

        public void respond(JsResponse response) {
            getJsCallback().sendResult(response);
        }
    }

    /**
     * The methods of every handler added to one view, by name, with their handlers.
     */
    public static class JsCallbackRegistry {
        final Map<String, Method> methods = new HashMap<>();
        final Map<String, JsbHandler> handlers = new HashMap<>();
    }

    public static class JsCallbackWrapper {
        private final JsCallbackRegistry registry;

        public JsCallbackWrapper(JsbHandler handler, JsCallbackRegistry registry) {
            this.registry = registry;
            for (Method method : handler.getClass().getMethods()) {
                JsMethod jsb = method.getAnnotation(JsMethod.class);
                if (jsb != null) {
                    registry.methods.put(jsb.name(), method);
                    registry.handlers.put(jsb.name(), handler);
                }
            }
        }

        /**
         * On the main thread; a message that is not a JSON object is dropped.
         */
        public void handleMessage(Activity activity, AdWebView webView, String url, String data) {
            JsonObject message;
            try {
                message = JsonParser.parseString(data).getAsJsonObject();
            } catch (RuntimeException e) {
                Log.e("Jsb", "bad message: " + data);
                return;
            }
            String name = ParamUtils.getString(message, "method", "");
            JsonObject params = message.get("params") instanceof JsonObject ? message.getAsJsonObject("params") : null;
            JsbRequest request = new JsbRequest(activity, webView, url, name, ParamUtils.getString(message, "callback", null), params);
            Method method = registry.methods.get(name);
            if (method == null) {
                request.respond(JsResponse.error(10, "method not found."));
                return;
            }
            try {
                method.invoke(registry.handlers.get(name), request);
            } catch (Exception e) {
                request.respond(JsResponse.error(11, String.valueOf(e.getCause())));
            }
        }
    }
}
