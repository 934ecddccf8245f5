/*
 * Turns HTTP outcomes into calls on a ResultListener. onFailure maps status and transport errors
 * to negative codes. onResponse parses a JSON body and reads its code or ret field, then either
 * converts the whole body with the JsonConverter for onResult or collects a message for onError.
 * When the callback is null, nothing is reported on any path.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResponseHandler<T> {
    public final ResultListener<T> callback;
    public final JsonConverter<T> parser;

    public ResponseHandler(JsonConverter<T> parser, ResultListener<T> callback){
        this.parser = parser;
        this.callback = callback;
    }

    public void onFailure(HttpClient.HttpResponse<String> err, Throwable failure){
        if (callback!=null) {
            // A missing response counts as status -1 and lands in the final else branch.
            final int status = err != null ? err.code : -1;
            final String resp = err != null ? err.body : null;
            int retCode;
            // Only 4xx and 5xx statuses get these codes, each with an empty message; for example,
            // 404 gives -1005 and 503 gives -1002.
            if (status>=400&&status<500){
                // client error
                retCode = -1005;
            } else if (status>=500&&status<600){
                // server error
                retCode = -1002;
            } else {
                
                // Any other status, such as -1, 200 or 302, is treated as a transport failure. A
                // message containing "timeout" in any case gives -1003, and anything else gives
                // -1001 with the exception's message, or an empty message when there is no
                // exception.
                if (failure != null && failure.getMessage() != null && failure.getMessage().toLowerCase().contains("timeout")) {
                    callback.onError(-1003, "", resp);
                    return;
                }
                callback.onError(-1001, failure != null ? failure.getMessage() : "", resp);
                return;
            }
            callback.onError(retCode, "", resp);
        }
    }

    
    public void onResponse(String resp) {
        try {
            // Any parse, cast or conversion error below, including a body that is not a JSON
            // object, ends in the catch with code -1000.
            JsonElement je = new JsonParser().parse(resp);
            JsonObject jo = je.getAsJsonObject();
            int retCode;
            // code takes precedence over ret. With neither field, the code is -1000 and the body
            // is still searched for a message.
            if (jo.has("code")) {
                JsonElement jeCode = jo.get("code");
                retCode = jeCode.getAsInt();
            } else if (jo.has("ret")) {
                JsonElement jeRet = jo.get("ret");
                retCode = jeRet.getAsInt();
            } else {
                retCode = -1000;
            }
            if (retCode == 0) {
                if(callback!=null) {
                    // The converter receives the full parsed body, not just one field of it.
                    T data = parser.convert(je);
                    callback.onResult(data);
                }
            }else {
                // Message fields are tried in the order user_msg, message, msg, error, each only
                // while the message is still empty. A read that throws keeps whatever was found so
                // far, which may be null.
                String errMsg = null;
                try {
                    if (jo.has("user_msg")) {
                        errMsg = jo.get("user_msg").getAsString();
                    }
                    if(TextUtils.isEmpty(errMsg) && jo.has("message")) {
                        errMsg = jo.get("message").getAsString();
                    }
                    if(TextUtils.isEmpty(errMsg) && jo.has("msg")) {
                        errMsg = jo.get("msg").getAsString();
                    }
                    if(TextUtils.isEmpty(errMsg) && jo.has("error")) {
                        errMsg = jo.get("error").getAsString();
                    }
                } catch (Exception ignored) {
                }
                if (callback != null) {
                    callback.onError(retCode, errMsg, resp);
                }
            }
        }catch (Exception e){
            if (callback != null) {
                // Also reached when convert or onResult throws, so the listener can get onError
                // after onResult was entered.
                callback.onError(-1000, "Gửi yêu cầu thất bại", resp);
            }
        }
    }

}
