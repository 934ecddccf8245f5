/*
 * OkHttp interceptor for report requests. It reads the body as UTF-8, replaces it with its
 * gzip-compressed bytes sent as a POST, and adds a sign header holding the lowercase MD5 of the
 * uncompressed text plus a salt. Any exception is printed and the original request proceeds
 * unchanged.
 */
package com.garlelio.gainer.rwapp.net;

import androidx.annotation.NonNull;

import com.garlelio.gainer.rwapp.utils.CommonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import util.DebugLog;

public class ReportEncryptInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        try {
            Buffer sink = new Buffer();
            //noinspection ConstantConditions
            request.body().writeTo(sink);
            String body = sink.readUtf8();
            byte[] gzip = CommonUtils.gzipCompress(body.getBytes());
            if (gzip != null) {
                builder.delete(request.body());
                // post replaces both the method and the body, so the rebuilt request sends the
                // gzip bytes as a POST.
                builder.post(RequestBody.create(gzip));
            }

            // The sign covers the text before compression, not the bytes actually sent.
            String sign = CommonUtils.md5(body + "REPORT_SALT_PLACEHOLDER").toLowerCase();
            builder.addHeader("sign", sign);
            if (DebugLog.isEnabled()) {
                DebugLog.logTag("ReportEncryptInterceptor", "Sign = " + sign);
                DebugLog.logTag("ReportEncryptInterceptor", body);
                DebugLog.logTag("ReportEncryptInterceptor","EncryptInterceptor-Url=" + request.url());
            }
            // Only reached when every step above succeeded, so a failure anywhere earlier sends
            // the original request.
            request = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.proceed(request);
    }
}
