/*
 * Collects the settings of an image request through chained setters, each returning this. Both
 * load and into build a fresh ImageLoadTask from the current key, size, type and listener, so the
 * builder can be reused and later setter calls do not affect tasks already started.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.widget.ImageView;

public class ImageRequestBuilder<T> {

    public final Context context;
    public String key;
    public int height;
    public int width;
    public Callback<T> listener;
    public final Class<T> type;

    public ImageRequestBuilder(Context context, Class<T> type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Runs the request with results going only to the listener; the returned Cancellable comes
     * from the task.
     */
    public Cancellable load() {
        ImageLoadTask<T> task = new ImageLoadTask<>(context, key, width, height, type);
        task.setCallback(listener);
        return task.load();
    }

    /**
     * Same as load, but the task is also given the view to show the image in.
     */
    public Cancellable into(ImageView view) {
        ImageLoadTask<T> task = new ImageLoadTask<>(context, key, width, height, type);
        task.setImageView(view);
        task.setCallback(listener);
        return task.load();
    }

    public ImageRequestBuilder<T> setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageRequestBuilder<T> setListener(Callback<T> listener) {
        this.listener = listener;
        return this;
    }

    public ImageRequestBuilder<T> setKey(String key) {
        this.key = key;
        return this;
    }

    public ImageRequestBuilder<T> setWidth(int width) {
        this.width = width;
        return this;
    }
}
