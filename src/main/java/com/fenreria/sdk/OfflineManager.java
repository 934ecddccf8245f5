/*
 * Coordinates an offline HTML cache. The singleton, built on the application context, wires an
 * OfflineConfigManager, an OfflineStore that depends on it, an OfflineFetcher over that store, and
 * an UpdateScheduler. Reads go through loadHtml and readFromCache, using a fresh
 * HtmlResourceLoader2 per call; background downloads go through prefetchHtml and
 * HtmlResourceLoader. Both fetch paths share one synchronized set of URL keys, which keeps one
 * fetch per key at a time. startFreeCache depends on the config listener: if called before configs
 * load, it sets pendingStart, and the listener runs it again once configLoaded turns true.
 */
package com.fenreria.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OfflineManager {

    /**
     * Always the application context, taken in the constructor, so the singleton does not hold an
     * Activity.
     */
    public Context context;
    public OfflineStore storage;
    public OfflineFetcher pageLoader;
    public OfflineConfigManager configLoader;
    /**
     * Set only by the config listener; startFreeCache refuses to run until it is true.
     */
    public boolean configLoaded;
    /**
     * Records a startFreeCache call made before configs loaded, so the listener can replay it.
     */
    public boolean pendingStart;

    // Keys of URLs currently being fetched, so prefetchHtml() and loadHtml() skip duplicate fetches.
    public Set<String> fetching = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Built lazily by getInstance; the first caller's context decides it.
     */
    public static OfflineManager instance;

    public OfflineManager(Context context) {

        this.context = context.getApplicationContext();

        // Order matters: the store takes the config manager, and the fetcher takes the store.
        this.configLoader = new OfflineConfigManager(this.context);

        this.storage = new OfflineStore(this.context, this.configLoader);

        this.pageLoader = new OfflineFetcher(this.storage);

        this.configLoader.setListener(new OfflineConfigManager.ConfigChangeListener() {

            @Override
            public void onConfigChanged() {
                configLoaded = true;

                if (pendingStart) {
                    startFreeCache();
                }
            }
        });

        // Stays null when the application context is not an Application instance, and
        // UpdateScheduler then receives null.
        Application app = null;

        // The application context is used, so UpdateScheduler gets the Application whatever
        // context was passed in.
        if (this.context instanceof Application) {

            app = (Application) this.context;
        }

        new UpdateScheduler(app, this, this.configLoader);
    }

    /**
     * synchronized, so concurrent first calls create one instance; later calls ignore their
     * context argument.
     */
    public static synchronized OfflineManager getInstance(Context context) {

        if (instance == null) {

            instance = new OfflineManager(context);
        }

        return instance;
    }

    /**
     * Runs on an io thread and only trims the cache before completing; it never emits a value.
     */
    private void prefetchAll(ObservableEmitter<Void> emitter) {

        storage.trimCache();

        emitter.onComplete();
    }

    public void startFreeCache() {

        if (!configLoaded) {

            Log.e("OfflineManager", "startFreeCache error, configs not loaded.");

            pendingStart = true;

            return;
        }

        // Cleared before the work starts, so later config changes do not start it again.
        pendingStart = false;

        Log.e("OfflineManager", "startFreeCache.");

        // The work runs on Schedulers.io and results return on the main thread. Since nothing is
        // emitted, onSuccess is not reached, while an exception from trimCache goes to onError.
        Observable
                .<Void>create(emitter -> prefetchAll(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onSuccess(value), error -> onError(error));
    }

    public static void onError(Throwable throwable) {
    }

    public static void onSuccess(Void unused) {
    }

    public InputStream loadHtml(String url, Map<String, String> headers, boolean offline) {

        HtmlResourceLoader2 loader = new HtmlResourceLoader2(context, configLoader, pageLoader, storage);

        // A cache hit returns without touching the fetching set, so cached pages are served even
        // while another fetch of the same URL runs.
        InputStream is = loader.openFromCache(url);

        if (is != null) {

            return is;
        }

        // If this URL is already being fetched concurrently, skip instead of double-writing.
        // loadUrl runs synchronously here, so the URL is unmarked as soon as it returns.
        if (!markFetching(url)) {

            Log.e("OfflineManager", "readHtmlFromNetwork skip: " + url + ", already fetching.");

            return null;
        }

        is = loader.loadUrl(url, headers, offline);

        unmarkFetching(url);

        return is;
    }

    /**
     * Cache-only lookup of resource res under page; no network loader is involved.
     */
    public InputStream readFromCache(String page, String res) {

        HtmlResourceLoader2 loader = new HtmlResourceLoader2(context, configLoader, pageLoader, storage);

        return loader.readResourceFromCache(page, res);
    }

    public void prefetchHtml(String url, HtmlResourceLoader.LoadCallback callback) {

        prefetchHtml(url, null, callback);
    }

    public void prefetchHtml(String url, String[] resources, HtmlResourceLoader.LoadCallback callback) {

        // Background prefetch: skip if already fetching.
        if (!markFetching(url)) {

            Log.e("OfflineManager", "prefetchHtml skip: " + url + ", already fetching.");

            if (callback != null) {

                // A skipped prefetch still reports onFailure, so the caller gets a callback either
                // way.
                callback.onFailure(url);
            }

            return;
        }

        // The wrapper clears the fetching mark before forwarding, so the caller's callback may
        // start a new prefetch of the same URL.
        new HtmlResourceLoader.Builder(context, configLoader, pageLoader, storage).setListener(new HtmlResourceLoader.LoadCallback() {

            @Override
            public void onSuccess(String url, String accessPath) {

                unmarkFetching(url);

                if (callback != null) {

                    callback.onSuccess(url, accessPath);
                }
            }

            @Override
            public void onFailure(String url) {

                unmarkFetching(url);

                if (callback != null) {

                    callback.onFailure(url);
                }
            }
        }).build().load(url, resources);
    }

    /**
     * With no stored asset config or URL there is nothing to check, so a refresh is needed;
     * otherwise the result is whether the store reports that URL's cache as expired.
     */
    public boolean needsRefresh(IndexStore indexStore) {

        IndexStore.AssetConfig assetConfig = indexStore.getHtmlAssetConfig();

        if (assetConfig == null || assetConfig.getUrl() == null) {

            return true;
        }

        return storage.isCacheExpired(assetConfig.getUrl());
    }

    public Map<String, List<String>> getHeaders(String url) {

        return storage.readHeaders(url);
    }

    public boolean isCached(String url) {

        // True when the store finds any cache entry for the URL.
        return storage.findResourceCache(url) != null;
    }

    /**
     * Marks the URL as being fetched, checking and marking in one step of the synchronized set.
     *
     * @return false when the URL was already being fetched
     */
    public final boolean markFetching(String url) {

        // A null URL is never tracked and always passes, so null requests are not deduplicated;
        // unmarkFetching ignores null too.
        if (url == null) {

            return true;
        }

        // Keys go through UrlUtils.stripQuery here and in unmarkFetching and isFetching, so URLs
        // that map to the same key count as one fetch.
        return fetching.add(UrlUtils.stripQuery(url));
    }

    public final void unmarkFetching(String url) {

        if (url == null) {

            return;
        }

        fetching.remove(UrlUtils.stripQuery(url));
    }

    public final boolean isFetching(String url) {

        if (url == null) {

            return false;
        }

        return fetching.contains(UrlUtils.stripQuery(url));
    }

    /**
     * A null store or a missing asset config counts as not fresh.
     */
    public static boolean isConfigFresh(IndexStore indexStore) {

        if (indexStore == null) {

            return false;
        }

        IndexStore.AssetConfig assetConfig = indexStore.getHtmlAssetConfig();

        if (assetConfig == null) {

            return false;
        }

        // 24*60*60*1000 is 86,400,000 ms, one day: a cacheTime from 23 hours ago gives true, and
        // one from 25 hours ago gives false. getCacheTime must use the same epoch-millisecond
        // scale as currentTimeMillis.
        return System.currentTimeMillis() - assetConfig.getCacheTime() < (24 * 60 * 60 * 1000);
    }

    /**
     * Drops the stored page for this URL through the store.
     */
    public void evict(String url) {

        storage.removePage(url);
    }
}
