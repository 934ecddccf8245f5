/*
 * Builds RxJava Single sources that each run one HTTP request: a POST with a raw body, a form
 * POST, and a GET that returns the response stream. Each source builds its request only when
 * subscribed and adds an ASCII-only User-Agent header when the SDK holds a context and a user
 * agent is available. It then runs the request on the subscribing thread. Disposing the Single
 * cancels the client through the registered Cancellable, and a result or error is emitted only
 * while the emitter is not disposed.
 */
package com.fenreria.sdk;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import app.fenreria.AdSdk;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

public class HttpRequests2 {

    public static SingleOnSubscribe<HttpClient.HttpResponse<String>> postBody(final String url, final String body) {
        return new SingleOnSubscribe<HttpClient.HttpResponse<String>>() {
            @Override
            public void subscribe(final SingleEmitter<HttpClient.HttpResponse<String>> emitter) {
                // The body is encoded with the platform default charset by String.getBytes(); a
                // null body throws before any request is built.
                HttpClient.HttpRequestBuilder requestBuilder = new HttpClient.HttpRequestBuilder(url).setBody(body.getBytes());

                final Context context = AdSdk.getInstance().getContext();

                // Without a context or a loaded user agent, this code adds no User-Agent header.
                if (null != context) {
                    String userAgent = UserAgentUtils.getOrLoadUserAgent(context);
                    if (userAgent != null) {
                        requestBuilder.header("User-Agent", sanitizeUserAgent(userAgent));
                    }
                }
                final HttpClient client = requestBuilder.build();
                // Registered before execution so that disposing during the blocking call cancels
                // the request in flight.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                });
                try {
                    // Blocks until the response text is read or the client throws.
                    HttpClient.HttpResponse<String> response = client.executeText();
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(response);
                    }
                } catch (Exception e) {
                    // A disposed emitter takes no more events, so the exception is only printed.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public static SingleOnSubscribe<HttpClient.HttpResponse<String>> postForm(final String url, final Map<String, String> params) {
        return new SingleOnSubscribe<HttpClient.HttpResponse<String>>() {
            @Override
            public void subscribe(final SingleEmitter<HttpClient.HttpResponse<String>> emitter) throws UnsupportedEncodingException {
                HttpClient.HttpRequestBuilder requestBuilder = new HttpClient.HttpRequestBuilder(url);
                // A null map sends the request with no form parameters.
                if (params != null) {
                    // flattened as key, value, key, value, ...
                    String[] pairs = new String[2 * params.size()];
                    int index = 0;
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        pairs[index] = entry.getKey();
                        pairs[index + 1] = entry.getValue();
                        index += 2;
                    }
                    // For a map of a=1 and b=2 the builder gets [a, 1, b, 2]; pair order follows
                    // the map's iteration order.
                    requestBuilder.setFormParams(pairs);
                }
                final Context context = AdSdk.getInstance().getContext();
                if (null != context) {
                    String userAgent = UserAgentUtils.getOrLoadUserAgent(context);
                    if (userAgent != null) {
                        requestBuilder.header("User-Agent", sanitizeUserAgent(userAgent));
                    }
                }

                final HttpClient client = requestBuilder.build();
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                });
                try {
                    HttpClient.HttpResponse<String> response = client.executeText();
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(response);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Runs the user agent through stripNonAscii so the header value holds only ASCII characters.
     */
    public static String sanitizeUserAgent(String userAgent) {
        return stripNonAscii(userAgent);
    }

    public static SingleOnSubscribe<HttpClient.HttpResponse<InputStream>> getStream(final String url) {
        return new SingleOnSubscribe<HttpClient.HttpResponse<InputStream>>() {
            @Override
            public void subscribe(final SingleEmitter<HttpClient.HttpResponse<InputStream>> emitter) {
                HttpClient.HttpRequestBuilder requestBuilder = new HttpClient.HttpRequestBuilder(url).timeout(601000);
                final Context context = AdSdk.getInstance().getContext();
                if (null != context) {
                    String userAgent = UserAgentUtils.getOrLoadUserAgent(context);
                    if (userAgent != null) {
                        requestBuilder.header("User-Agent", sanitizeUserAgent(userAgent));
                    }
                }
                final HttpClient client = requestBuilder.build();
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                });
                try {
                    // Unlike the POST sources, execute is used here, so the subscriber gets the
                    // body as an InputStream inside the response.
                    HttpClient.HttpResponse<InputStream> response = client.execute();
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(response);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public static String stripNonAscii(String value) {
        if (value == null) {
            return null;
        }
        // Each character outside 0x00 to 0x7F becomes '?', so "Café" becomes "Caf?"; null input
        // returns null.
        return value.replaceAll("[^\\x00-\\x7F]", "?");
    }
}
