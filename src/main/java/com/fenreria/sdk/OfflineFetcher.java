/*
 * Issues HTTP requests for pages and sub-resources, turning validators from an earlier response
 * into conditional headers. Both methods read the stored response headers for the URL and ask
 * OfflineWebCache for a cached path. Last-Modified and ETag are reused only when both exist.
 * Caller headers are copied in and a max-age=0 Cache-Control header is always added. The response
 * goes back to the caller, or null on any exception.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class OfflineFetcher {

    /**
     * Queried through readHeaders for the response headers kept for a URL.
     */
    public final OfflineStore httpClient;

    public OfflineFetcher(OfflineStore httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * 下载HTML，如果有对应的缓存文件，则带上缓存的条件请求头
     */
    public HttpClient.HttpResponse fetchHtml(Context context, String url, Map<String, String> headers, long connectionTimeout) {
        // Passes true here, where fetchResource passes false. The returned path only decides
        // whether validators are used.
        String cachedPath = OfflineWebCache.getCachedPath(context, url, true);
        Map<String, List<String>> respHeader = httpClient.readHeaders(url);
        long startTime;

        String lastModified = null;
        String eTag = null;

        // 获得相应的缓存的信息
        if(cachedPath != null && respHeader != null) {
            // Header names match case-insensitively, and the first value of each is taken.
            for (Map.Entry<String, List<String>> entry : respHeader.entrySet()) {
                // Empty value lists are skipped, so get(0) below cannot fail.
                if (entry.getValue() == null || entry.getValue().size() == 0) {
                    continue;
                }
                if (entry.getKey().equalsIgnoreCase("Last-Modified")) {
                    lastModified = entry.getValue().get(0);
                } else if (entry.getKey().equalsIgnoreCase("ETag")) {
                    eTag = entry.getValue().get(0);
                }
            }
        }

        // The timeout is cast to int; a value above Integer.MAX_VALUE wraps around.
        HttpClient.HttpRequestBuilder requestBuilder = new HttpClient.HttpRequestBuilder(url).timeout((int) connectionTimeout);
        if(headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String headerName = entry.getKey();
                // A caller-supplied User-Agent and null header names are dropped; other headers
                // are copied as given.
                if(headerName == null || headerName.equalsIgnoreCase("User-Agent")) {
                    continue;
                }
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }

        // If-Modified-Since and If-None-Match echo the stored Last-Modified and ETag, so the
        // server can answer 304 when the page is unchanged.
        if(lastModified != null) {
            requestBuilder.header("If-Modified-Since", lastModified);
        }
        if(eTag != null) {
            requestBuilder.header("If-None-Match", eTag);
        }
        // Added after the caller's headers.
        requestBuilder.header("Cache-Control", "max-age=0");

        // Timing starts just before build and execute, so the logged duration covers only the
        // request attempt.
        startTime = System.currentTimeMillis();
        HttpClient request = requestBuilder.build();
        HttpClient.HttpResponse response = null;
        try {
            response = request.execute();

            // The caller reads the body and releases the response. Any exception is logged and
            // yields null.
            return response;
        } catch (Exception e) {
            // The query string is removed before logging, and the duration is printed in seconds:
            // 2350 ms logs as 2.35s.
            String urlWithoutQuery = UrlUtils.stripQuery(url);
            long endTime = System.currentTimeMillis();
            Log.e("OfflineFetcher", "download html: " + urlWithoutQuery + " error , used: " + ((endTime - startTime) / 1000.0f) + "s\n" + e.getLocalizedMessage());
            return null;
        }
    }

    public HttpClient.HttpResponse fetchResource(Context context, String url, Map<String, String> headers, long connectionTimeout) {
        // Passes false where fetchHtml passes true; the rest mirrors fetchHtml, including
        // returning null on any exception.
        String cachedPath = OfflineWebCache.getCachedPath(context, url, false);
        Map<String, List<String>> respHeader = httpClient.readHeaders(url);
        long startTime;

        String lastModified = null;
        String eTag = null;

        if(cachedPath != null && respHeader != null) {
            for (Map.Entry<String, List<String>> entry : respHeader.entrySet()) {
                if (entry.getValue() == null || entry.getValue().size() == 0) {
                    continue;
                }
                if (entry.getKey().equalsIgnoreCase("Last-Modified")) {
                    lastModified = entry.getValue().get(0);
                } else if (entry.getKey().equalsIgnoreCase("ETag")) {
                    eTag = entry.getValue().get(0);
                }
            }
        }

        HttpClient.HttpRequestBuilder requestBuilder = new HttpClient.HttpRequestBuilder(url).timeout((int) connectionTimeout);
        if(headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String headerName = entry.getKey();
                if(headerName == null || headerName.equalsIgnoreCase("User-Agent")) {
                    continue;
                }
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }

        if(lastModified != null) {
            requestBuilder.header("If-Modified-Since", lastModified);
        }
        if(eTag != null) {
            requestBuilder.header("If-None-Match", eTag);
        }

        requestBuilder.header("Cache-Control", "max-age=0");

        startTime = System.currentTimeMillis();
        HttpClient request = requestBuilder.build();
        HttpClient.HttpResponse response = null;
        try {
            response = request.execute();
            return response;
        } catch (Exception e) {
            String urlWithoutQuery = UrlUtils.stripQuery(url);
            long endTime = System.currentTimeMillis();
            Log.e("OfflineFetcher", "download resource: " + urlWithoutQuery + " error , used: " + ((endTime - startTime) / 1000.0f) + "s\n" + e.getLocalizedMessage());

            return null;
        }
    }
}
