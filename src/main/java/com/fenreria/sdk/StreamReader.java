/*
 * Merges downloads by URL. The first download() call for an uncached URL starts an Rx chain that
 * fetches the stream on the io scheduler, writes it to a ".tmp" file in the cache directory and
 * passes it to AssetCache. Later calls for the same URL only join its callback list. Both maps are
 * keyed by URL and are touched only inside synchronized methods: waiting holds the callbacks, and
 * running holds the subscription so that cancel() can dispose it. finish() delivers one result on
 * the main thread and clears both entries.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads assets (videos) into AssetCache, once per URL however many callers wait for it, and
 * decodes images. Callbacks run on the main thread.
 */
public class StreamReader {

    public interface Callback {
        void onError(String msg);

        void onSuccess(String key, String path);
    }

    public static StreamReader instance;
    public final Map<String, List<Callback>> waiting = new HashMap<>();
    public final Map<String, Disposable> running = new HashMap<>();

    public static synchronized StreamReader getInstance() {
        if (instance == null) {
            instance = new StreamReader();
        }
        return instance;
    }

    /**
     * A file already in the cache is reported at once.
     */
    public synchronized void download(Context context, String url, Callback callback) {
        AssetCache cache = AssetCache.getInstance(context);
        File cached = cache.findFile(url);
        // A cache hit calls back synchronously on the caller's thread, without a post to the main
        // thread.
        if (cached != null) {
            callback.onSuccess(url, cached.getAbsolutePath());
            return;
        }
        List<Callback> callbacks = waiting.get(url);
        // A download for this URL is already in flight, so its finish() serves this callback too.
        if (callbacks != null) {
            callbacks.add(callback);
            return;
        }
        callbacks = new ArrayList<>();
        callbacks.add(callback);
        waiting.put(url, callbacks);
        // The temporary file sits beside the cache files with a ".tmp" suffix, and addFile
        // receives it once the write completes.
        String tmp = new File(cache.getCacheDirPath(), AssetCache.toCacheFileName(url) + ".tmp").getPath();
        // Any status other than 200 fails the chain with "http <code>", which every waiting
        // callback receives as its error string.
        running.put(url, Single.create(HttpRequests2.getStream(url))
                .flatMap(res -> res.code == 200 ? Single.create(IoUtils.writeToFile(res.getStream(), tmp))
                        : Single.<File>error(new IOException("http " + res.code)))
                .map(file -> cache.addFile(url, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> finish(url, file.getAbsolutePath(), null), e -> finish(url, null, e.toString())));
    }

    public synchronized void finish(String url, String path, String error) {
        running.remove(url);
        // Both entries are removed before the callbacks run, so a download() made from inside a
        // callback finds no list to join.
        List<Callback> callbacks = waiting.remove(url);
        if (callbacks != null) {
            for (Callback callback : callbacks) {
                if (path != null) {
                    callback.onSuccess(url, path);
                } else {
                    callback.onError(error);
                }
            }
        }
    }

    /**
     * The download stops when its last callback is cancelled.
     */
    public synchronized void cancel(String url, Callback callback) {
        List<Callback> callbacks = waiting.get(url);
        // remove() is false for a callback that was never registered, so such a call does nothing.
        // Only emptying the list disposes the chain, and the disposed chain then never reaches
        // finish.
        if (callbacks != null && callbacks.remove(callback) && callbacks.isEmpty()) {
            waiting.remove(url);
            Disposable d = running.remove(url);
            if (d != null) {
                d.dispose();
            }
        }
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the image at least width x
     * height; 0 means no limit on that side. Null when it cannot be read.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // E.g. 4000x3000 with width 1000 and height 0: 4000/2 is at least 1000, so 2; 4000/4
            // is 1000, so 4; 4000/8 is 500, which stops the loop, leaving sample 4 and roughly
            // 1000x750. With both sides 0 the loop never runs.
            while ((width > 0 || height > 0)
                    && (width <= 0 || options.outWidth / (sample * 2) >= width)
                    && (height <= 0 || options.outHeight / (sample * 2) >= height)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The stream is opened again because the bounds pass used up the first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
