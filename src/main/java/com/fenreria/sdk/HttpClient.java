/*
 * Builds and runs one blocking HTTP request. HttpRequestBuilder collects the URL, headers, body
 * and timeout, and build() wraps them in an HttpClient. execute() opens the connection, writes any
 * body and returns the status with the raw stream, which the caller must release(); executeText()
 * reads the body and releases it in one step. The connection sits in a volatile field only from
 * opening until the response code arrives, which is the window in which cancel() from another
 * thread can disconnect it.
 */
package com.fenreria.sdk;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request over HttpURLConnection: a GET, or a POST when a body or form is set. cancel()
 * may be called from any thread and disconnects the request until its response is handed out
 * (Rx emitters cancel once they have delivered it, while the body is still to be read).
 */
public class HttpClient {
    public final HttpRequestBuilder request;
    public volatile HttpURLConnection connection;
    public volatile boolean cancelled;

    public HttpClient(HttpRequestBuilder request) {
        this.request = request;
    }

    public void cancel() {
        cancelled = true;
        // The field is read once into a local, so a concurrent clear by execute() cannot be
        // dereferenced as null.
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /**
     * The body stream stays open until the response is released.
     */
    public HttpResponse<InputStream> execute() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
        connection = c;
        // The flag is checked after the connection is published. A cancel() before this point
        // throws here, and a cancel() after it finds the connection and disconnects it.
        if (cancelled) {
            throw new IOException("cancelled");
        }
        // The same value bounds both the connect and each read; the builder's default is 15000 ms.
        c.setConnectTimeout(request.timeout);
        c.setReadTimeout(request.timeout);
        for (Map.Entry<String, String> h : request.headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        // The presence of a body alone selects POST. A Content-Type already set through the
        // headers is kept.
        if (request.body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (c.getRequestProperty("Content-Type") == null) {
                c.setRequestProperty("Content-Type", request.form
                        ? "application/x-www-form-urlencoded" : "application/json;charset=UTF-8");
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(request.body);
            }
        }
        // Blocks until the status line is read; when there is a body, this happens after the
        // upload.
        int code = c.getResponseCode();
        connection = null;
        // Codes of 400 and above read from the error stream, which can be null. The connection is
        // passed along so getHeaders and getContentLength work on the response.
        return new HttpResponse<>(code, code >= 400 ? c.getErrorStream() : c.getInputStream(), c);
    }

    /**
     * Reads the whole body as UTF-8 text and releases the connection.
     */
    public HttpResponse<String> executeText() throws IOException {
        HttpResponse<InputStream> r = execute();
        try {
            // A null error stream yields a null text instead of an exception.
            String text = r.body == null ? null : new String(StreamUtils.readBytes(r.body), "UTF-8");
            return new HttpResponse<>(r.code, text, r.connection);
        } finally {
            // Runs even when reading throws, so the stream is closed either way.
            r.release();
        }
    }

    public static class HttpRequestBuilder {
        public final String url;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;
        public boolean form;
        public int timeout = 15000;

        public HttpRequestBuilder(String url) {
            this.url = url;
        }

        public HttpRequestBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * Pairs are name, value, name, value, ... sent URL-encoded.
         */
        public HttpRequestBuilder setFormParams(String[] pairs) throws UnsupportedEncodingException {
            StringBuilder sb = new StringBuilder();
            // The loop stops at the last complete pair, so an odd trailing name is dropped; e.g.
            // {"a","1","b"} gives "a=1".
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                sb.append(i > 0 ? "&" : "").append(URLEncoder.encode(pairs[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            // Sets form so that execute() sends the form content type unless a header already set
            // one.
            form = true;
            return setBody(sb.toString().getBytes("UTF-8"));
        }

        public HttpRequestBuilder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public HttpRequestBuilder timeout(int millis) {
            this.timeout = millis;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }

    public static class HttpResponse<T> {
        public final int code;
        public final T body;
        public final HttpURLConnection connection;

        public HttpResponse(int code, T body, HttpURLConnection connection) {
            this.code = code;
            this.body = body;
            this.connection = connection;
        }

        public int getCode() {
            return code;
        }

        public Map<String, List<String>> getHeaders() {
            return connection.getHeaderFields();
        }

        public long getContentLength() {
            return connection.getContentLengthLong();
        }

        public InputStream getStream() {
            return (InputStream) body;
        }

        public byte[] getBody() throws IOException {
            return StreamUtils.readBytes(getStream());
        }

        public void release() {
            // Only stream bodies are closed. A String body from executeText has nothing left to
            // release.
            if (body instanceof Closeable) {
                StreamUtils.closeQuietly((Closeable) body);
            }
        }
    }
}
