/*
 * Immutable result sent back to a page, which JsCallback serializes as ret, msg and params.
 * Success always uses code 0 and an empty message, and error leaves params null.
 */
package app.jsbridge;

import com.google.gson.JsonObject;

/**
 * JS响应数据
 */
public class JsResponse {
    /**
     * Zero means success; the dispatcher uses 10 and 11 for its own errors.
     */
    public final int code;
    public final String message;
    public final JsonObject params;

    public JsResponse(int code, String message, JsonObject params) {
        this.code = code;
        this.message = message;
        this.params = params;
    }

    public static JsResponse error(int code, String message) {
        return new JsResponse(code, message, null);
    }

    public static JsResponse success(JsonObject params) {
        return new JsResponse(0, "", params);
    }


    public String getMessage() {
        return message;
    }

    public JsonObject getParams() {
        return params;
    }

    public int getCode() {
        return code;
    }
}
