/*
 * An OkHttp interceptor set up through its Builder. When loggable is set, it writes the method and
 * URL before passing the request on, then the status code, URL and time taken once the answer
 * returns. Priority and both tags come from the Builder, and loggable is off by default.
 */
package com.garlelio.gainer.basemvvm.logging;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call to logcat when loggable; otherwise passes it through untouched.
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * The Builder itself is kept rather than copied, so setters called on it after build still
     * change what this interceptor logs.
     */
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable) return chain.proceed(request);
        Log.println(builder.priority, builder.requestTag, request.method() + " " + request.url());
        long start = System.nanoTime();
        // If the call throws, the exception propagates and no response line is written.
        Response response = chain.proceed(request);
        Log.println(builder.priority, builder.responseTag, response.code() + " " + request.url()
                + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder setLogPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRequestTag(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder setResponseTag(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
