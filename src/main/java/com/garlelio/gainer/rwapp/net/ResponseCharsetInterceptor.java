/*
 * OkHttp interceptor that, for a successful response with a body and a content type, buffers the
 * entire body in memory before returning the same response. Errors while buffering are logged and
 * ignored.
 */
package com.garlelio.gainer.rwapp.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

import util.DebugLog;

public class ResponseCharsetInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        try {
            if (response.isSuccessful() && response.body() != null && response.body().contentType() != null) {
                BufferedSource source = response.body().source();
                // Long.MAX_VALUE asks the source to buffer until the end of the stream. The
                // returned flag is ignored, and the buffered bytes stay readable by later
                // consumers.
                source.request(Long.MAX_VALUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("rsp exception: " + e.getMessage());
        }

        return response;
    }
}
