/*
 * OkHttp interceptor that adds headers to each request. It sets a JSON content type, adds every
 * configured static header, and adds a SIGN header with the MD5 of the body plus a salt when the
 * body is non-empty. It also sets a fixed VersionName and either sets Digest from the native sg
 * call or removes it. The body is read once through bodyToString and shared by both signatures.
 */
package com.garlelio.gainer.rwapp.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlelio.gainer.rwapp.jni.Encrypt;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

import util.AppContext;

public class SignHeaderInterceptor implements Interceptor {

    private final Map<String, String> headers;

    public SignHeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String body = bodyToString(chain.request());

        builder.header("Content-Type", "application/json;charset=UTF-8");

        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String headerKey : keys) {
                // addHeader appends rather than replaces, so a key already on the request ends up
                // with two values.
                builder.addHeader(headerKey, headers.get(headerKey));
            }
        }

        if (!TextUtils.isEmpty(body)) {
            try {
                String sig = CommonUtils.md5(body + "SIGN_SALT_PLACEHOLDER");
                builder.addHeader("SIGN", sig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        builder.header("VersionName", "1.3.1");

        String digest = null;
        // An empty body still reaches the native call here, whereas the SIGN step requires
        // non-empty text.
        if (body != null) {
            try {
                digest = Encrypt.sg(AppContext.get(), body);
            } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
                e.printStackTrace();
            }
        }

        if (digest != null) {
            builder.header("Digest", "xbsig_v1=" + digest);
        } else {
            builder.removeHeader("Digest");
        }

        return chain.proceed(builder.build());
    }

    /**
     * Returns null when there is no body, because requireNonNull throws, or when writing fails. An
     * empty body gives an empty string.
     */
    public static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            Objects.requireNonNull(copy.body()).writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException | NullPointerException e) {
            return null;
        }
    }
}
