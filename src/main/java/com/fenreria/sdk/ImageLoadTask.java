/*
 * Loads an image for a URL as a Bitmap or Drawable, first from a file already in the asset cache
 * and, only when that yields nothing, by HTTP download. load puts the cache source ahead of the
 * remote one, takes the first item and delivers it on the main thread to a weakly held ImageView
 * and callback. The download path writes the response body to a numbered temp file, decodes it,
 * and then, on one shared executor, hands the temp file to the cache. Both paths decode through
 * createDecoder, which picks the result type from targetClass.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ImageLoadTask<T> {

    /**
     * Shared by every task, so cache saves from all downloads run one at a time in the order they
     * were queued.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Incremented under the class lock in downloadToCache, and only its value modulo 100 is used,
     * so temp suffixes run .01 to .99, then .00, and repeat every 100 requests.
     */
    public static int requestCounter = 0;
    public final String url;
    public final int width;
    public final int height;
    public final Class<T> targetClass;
    public final Context appContext;
    /**
     * Both references are weak, so a pending load does not keep a view or listener alive; a
     * cleared reference just skips that delivery.
     */
    public WeakReference<ImageView> imageViewRef;
    public WeakReference<Callback<T>> callbackRef;

    public ImageLoadTask(Context context, String url, int width, int height, Class<T> targetClass) {
        // Only the application context is kept, so the task holds no reference to a shorter-lived
        // context passed in.
        appContext = context.getApplicationContext();
        this.url = url;
        this.width = width;
        this.height = height;
        this.targetClass = targetClass;
    }

    /**
     * concat subscribes to the remote source only if the cache source completes empty.
     * firstOrError turns the case where neither source emits into a NoSuchElementException, which
     * goes to deliverError. The returned handle disposes the whole chain.
     */
    public RequestHandle load() {
        Observable<T> fromCache = fetchFromUrl(url).
                onErrorResumeNext(Observable.<T>empty());
        Observable<T> fromRemote = downloadToCache(url);
        Disposable disposable =
                Observable.concat(fromCache, fromRemote).firstOrError().
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(this::deliverResult, this::deliverError);
        return new DisposableCancellable(disposable);
    }

    public final Observable<T> fetchFromUrl(String url) {
        // Emits the cached file only if it exists, then decodes it, and does both on the io
        // scheduler.
        return Observable.<File>create(emitter -> subscribeCachedFile(url, emitter)).
                flatMap(this::createDecodeObservable).
                subscribeOn(Schedulers.io());
    }

    public void setImageView(ImageView imageView) {
        this.imageViewRef = new WeakReference<>(imageView);
    }

    public void setCallback(Callback<T> callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * The view is set before the callback is notified. A CallbackDrawable is started only after it
     * is attached. Results of any other target class reach only the callback.
     */
    public final void deliverResult(T t) {
        if (imageViewRef != null) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                if (targetClass == Bitmap.class) {
                    imageView.setImageBitmap((Bitmap) t);
                }
                else if (targetClass == Drawable.class) {
                    Drawable drawable = (Drawable) t;
                    imageView.setImageDrawable(drawable);
                    if (drawable instanceof CallbackDrawable) {
                        ((CallbackDrawable) drawable).start();
                    }
                }
            }
        }
        if (callbackRef != null) {
            Callback<T> callback = callbackRef.get();
            if (callback != null) {
                callback.onSuccess(t);
            }
        }
    }

    public final Observable<T> downloadToCache(String url) {
        AssetCache assetCache = AssetCache.getInstance(appContext);
        int n;
        synchronized (ImageLoadTask.class) {
            n = (++requestCounter) % 100;
        }
        // Example: the 7th request gives ".07.tmp", so concurrent downloads of one URL usually
        // write to different temp files.
        String suffix = String.format(Locale.ENGLISH, ".%02d.tmp", n);
        String filename = AssetCache.toCacheFileName(url) + suffix;
        File tmpFile = new File(assetCache.getCacheDirPath(), filename);
        String tmpPath = tmpFile.getAbsolutePath();

        // A non-200 response yields no file and so no item, which makes load fail with no element.
        // saveToCache runs only for a decoded item, so a file that does not decode is never added
        // to the cache.
        return Single.
                create(HttpRequests2.getStream(this.url)).
                subscribeOn(Schedulers.io()).
                toObservable().
                flatMap(res -> readResponseBody(tmpPath, res)).
                flatMap(this::createDecodeSingle).
                observeOn(Schedulers.from(executor)).
                doOnNext(t -> saveToCache(tmpPath, assetCache, t));
    }

    /**
     * Every failure, including the empty-result case, calls only onFinish, never onSuccess, and
     * leaves the view unchanged.
     */
    public final void deliverError(Throwable t) {
        t.printStackTrace();
        if (callbackRef != null) {
            Callback<T> callback = callbackRef.get();
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * Only status 200 writes the body to tmpFile and emits that file; any other code completes
     * empty.
     */
    public static ObservableSource<File> readResponseBody(String tmpFile, HttpClient.HttpResponse res) {

        if (res.code == 200) {
            return Single.
                    create(IoUtils.writeToFile((InputStream) res.body, tmpFile)).
                    subscribeOn(Schedulers.io()).
                    toObservable();
        }

        return Observable.empty();
    }

    private ObservableSource<T> createDecodeSingle(File src) {
        return Observable.create(createDecoder(appContext, src, width, height));
    }

    private ObservableSource<T> createDecodeObservable(File src) {
        return Observable.create(createDecoder(appContext, src, width, height));
    }

    /**
     * Emits at most one value and then completes. A failed decode completes without a value
     * instead of signalling an error. A target class other than Bitmap or Drawable always produces
     * nothing.
     */
    public final ObservableOnSubscribe<T> createDecoder(Context context, File src, int width, int height) {
        return new ObservableOnSubscribe<T>() {

            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                T t = null;
                if (getTargetClass(ImageLoadTask.this) == Bitmap.class) {
                    Bitmap bitmap = decodeBitmap(context, src, width, height);
                    if (bitmap != null) {
                        t = (T) bitmap;
                    }
                } else if (getTargetClass(ImageLoadTask.this) == Drawable.class) {
                    // The GIF check reads the file's content, not its name. If building the
                    // CallbackDrawable throws, the exception is printed and nothing is emitted.
                    if (isGif(src)) {
                        try {
                            t = (T) new CallbackDrawable(src);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Bitmap bitmap = decodeBitmap(context, src, width, height);
                        if (bitmap != null) {
                            t = (T) new BitmapDrawable(context.getResources(), bitmap);
                        }
                    }
                }
                if (t != null) {
                    emitter.onNext(t);
                }
                emitter.onComplete();
            }
        };
    }

    public static Class getTargetClass(ImageLoadTask imageLoadTask) {

        return imageLoadTask.targetClass;
    }

    public static Bitmap decodeBitmap(Context context, File src, int width, int height) {

        return decodeBitmapFromUri(context, src, width, height);
    }

    public static Bitmap decodeBitmapFromUri(Context context, File src, int width, int height) {

        return StreamReader.decodeUri(context, Uri.fromFile(src), width, height);
    }

    public static boolean isGif(File file) {
        return checkGifHeader(file);
    }

    /**
     * Returns true only when a single read fills all ten bytes and the first three are 'G', 'I',
     * 'F'. A shorter file or one that cannot be read counts as not a GIF.
     */
    public static boolean checkGifHeader(File file) {
        int header_size = 10; // GIF89a (GIF87a)
        byte[] gifHeader = new byte[header_size];

        int read_size;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            read_size = fis.read(gifHeader);
            fis.close();
        } catch (Exception e) {
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (read_size == header_size &&
                (gifHeader[0] == 'G' && gifHeader[1] == 'I' && gifHeader[2] == 'F')) {
            return true;
        }

        return false;
    }

    /**
     * Returns early if the temp file is gone. If the cache already holds a file for this URL with
     * the same length, the temp file is deleted as a duplicate; otherwise it is passed to addFile.
     * Length is the only thing compared.
     */
    private void saveToCache(String tmpFile, AssetCache assetCache, Object t) {
        File tmp = new File(tmpFile);
        if (!tmp.exists()) {
            return;
        }
        File file = assetCache.findFile(url);
        if (file != null && file.length() == tmp.length()) {
            Log.w("FenreRia", "save image, already exists.");
            tmp.delete();
        }
        else {
            assetCache.addFile(url, new File(tmpFile));
        }
    }

    private void subscribeCachedFile(String url, ObservableEmitter<File> emitter) {
        AssetCache assetCache = AssetCache.getInstance(appContext);
        // Looks only in the cache directory, under the name from toCacheFileName, with no temp
        // suffix. A missing file completes empty.
        String filepath = AssetCache.toCacheFileName(url);
        File file = new File(assetCache.getCacheDirPath(), filepath);
        if (file.exists()) {
            emitter.onNext(file);
        }
        emitter.onComplete();
    }
}
