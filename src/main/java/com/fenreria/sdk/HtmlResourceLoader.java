/*
 * Downloads a web page and the files it references, recording each in an IndexStore so they can be
 * served from local copies. load runs an RxJava chain: fetchHtmlBytes gets the HTML from cache or
 * network on a worker pool, and extractResources pulls img, link, script and style URLs out of it.
 * resolveLocalPath then stores each URL locally, and saved stylesheets are scanned for background
 * URLs that go through the same step. Index writes in the asset stages are posted to the main
 * thread, and the index is saved before the listener hears of success. The usedCache flag, set
 * while fetching the HTML, lets later resource lookups take cached files without checking expiry.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class HtmlResourceLoader {
    private static final String TAG = "p2";

    /**
     * Called on the main thread, since the chain observes there before subscribing; every call in
     * this class passes null as middleUrl.
     */
    public interface LoadCallback {
        void onSuccess(String url, String middleUrl);
        void onFailure(String url);
    }

    private final Context context;
    private final OfflineConfigManager resourceStore;
    private final OfflineFetcher httpClient;
    private final OfflineStore appConfig;
    /**
     * Written by fetchHtmlBytes on a worker thread and read by resolveLocalPath; it is only ever
     * set to true, so once set it also holds for later load calls on the same instance.
     */
    private boolean usedCache = false; // true indicates cache was accepted to reduce redundant requests
    private String url;
    private LoadCallback listener;
    /**
     * Replaced on every load call; fetchHtmlBytes sets its HTML entry and the pipeline adds and
     * updates one entry per resource.
     */
    private IndexStore indexStore;

    public HtmlResourceLoader(Context context, OfflineConfigManager resourceStore, OfflineFetcher httpClient, OfflineStore appConfig) {
        this.context = context;
        this.resourceStore = resourceStore;
        this.httpClient = httpClient;
        this.appConfig = appConfig;
    }

    /**
     * Starts the pipeline and returns at once, with the outcome delivered through the listener.
     * resourceTypes names tags to skip, not tags to include (see extractResources).
     */
    public void load(final String url, final String[] resourceTypes) {
        this.url = url;
        final String cacheDir = OfflineWebCache.getCacheDirectory(context);
        // Initialize index configuration
        this.indexStore = new IndexStore();
        // The index is keyed by the page URL without its query string, while fetching and cache
        // lookups below use the full url.
        indexStore.setUrl(UrlUtils.stripQuery(url));
        Observable.create(new ObservableOnSubscribe<byte[]>() {
                @Override
                public void subscribe(ObservableEmitter<byte[]> emitter) {
                    byte[] html = fetchHtmlBytes(url);
                    if (html != null) {
                        emitter.onNext(html);
                    } else {
                        // Null bytes, meaning no usable cache and no 2xx or usable 304 reply, end
                        // the chain in the error consumer; the onComplete that follows is ignored
                        // by RxJava's emitter after onError.
                        emitter.onError(new IOException("html null"));
                    }
                    emitter.onComplete();
                }
            })
            .subscribeOn(ThreadPools.getScheduler())
            .flatMap(new Function<byte[], ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(byte[] html) {
                    // Extract resources from HTML
                    final Set<String> results = extractResources(url, html, resourceTypes);
                    // Each extracted URL becomes its own item; an empty set completes the chain
                    // straight away, so only the page's HTML entry is saved.
                    return Observable.fromArray(results.toArray(new String[0]));
                }
            })
            .flatMap(new Function<String, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(final String asset) {
                    // Register each resource in the index
                    return Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) {
                            IndexStore.AssetConfig assetItem = new IndexStore.AssetConfig();
                            assetItem.setUrl(asset);
                            indexStore.addAsset(assetItem);
                            emitter.onNext(asset);
                            emitter.onComplete();
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread());
                }
            })
            .flatMap(createLocalPathMapper())
            .flatMap(new Function<String[], ObservableSource<String[]>>() {
                @Override
                public ObservableSource<String[]> apply(final String[] assetInfo) {
                    // Items are [url, localPath]; localPath is null when the resource could
                    // neither be downloaded nor found in the cache.
                    final String assetUrl = assetInfo[0];
                    final String localPath = assetInfo[1];
                    // Only stylesheets stored locally are scanned, because extractCssUrls reads
                    // the saved file. Their background URLs are emitted after the stylesheet's own
                    // item, e.g. [css url, css path] then [image url, image path], and were never
                    // passed to addAsset.
                    if (assetUrl.endsWith(".css") && localPath != null) {
                        // CSS references are resolved against the page URL
                        Set<String> results = extractCssUrls(url, localPath);
                        if (results.size() > 0) {
                            final Observable<String[]> cssResourceTask = Observable.fromArray(results.toArray(new String[0]))
                                    .flatMap(createLocalPathMapper());
                            return Observable.just(assetInfo).concatWith(cssResourceTask);
                        }
                    }
                    return Observable.just(assetInfo);
                }
            })
            .flatMap(new Function<String[], ObservableSource<String[]>>() {
                @Override
                public ObservableSource<String[]> apply(final String[] asset) {
                    return Observable.create(new ObservableOnSubscribe<String[]>() {
                        @Override
                        public void subscribe(ObservableEmitter<String[]> emitter) {
                            final String url = asset[0];
                            final String localPath = asset[1];
                            // With a null localPath the index is left as it was, so a resource
                            // that failed keeps only whatever entry it already had.
                            if (localPath != null) {
                                indexStore.updateAsset(url, localPath, System.currentTimeMillis());
                            }
                            emitter.onNext(asset);
                            emitter.onComplete();
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread());
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String[]>() {
                @Override
                public void accept(String[] asset) {
                    if (asset.length != 2) {
                        return;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Any failing stage ends the whole chain here without saving the index; the
                    // load still counts as a success when the HTML file exists under the offline
                    // cache directory.
                    boolean htmlSuccess = OfflineWebCache.getFilePath(cacheDir, url, true) != null;
                    if (htmlSuccess) {
                        if (getListener() != null) {
                            getListener().onSuccess(url, null);
                        }
                    } else {
                        if (getListener() != null) {
                            getListener().onFailure(url);
                        }
                    }
                }
            }, new Action() {
                // Runs after every item, including stylesheet sub-resources, has passed the last
                // stage, so the index is saved with all its updates before success is reported.
                @Override
                public void run() {
                    // saveStoreConfig
                    getResourceStore().saveConfig(getIndexStore());
                    if (getListener() != null) {
                        getListener().onSuccess(url, null);
                    }
                }
            });
    }

    /**
     * Decodes the HTML as UTF-8 and walks it with HtmlTagHandler, collecting src of img, script
     * and style tags and href of link tags, each cleaned and made absolute by resolveCssUrl. Tags
     * named in resourceTypes are skipped: with {"img"} only link, script and style URLs are kept,
     * and null or empty scans all four. A decode failure returns an empty set, and the HashSet
     * drops duplicate URLs.
     */
    static Set<String> extractResources(final String pageUrl, final byte[] html, String[] resourceTypes) {
        final Set<String> whitelist = new HashSet<>();
        if (resourceTypes != null && resourceTypes.length > 0) {
            whitelist.addAll(Arrays.asList(resourceTypes));
        }
        final Set<String> results = new HashSet<>();
        String htmlString = null;
        try {
            htmlString = StreamUtils.decodeString(html, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (htmlString != null) {
            final boolean imgChecked = !whitelist.contains("img");
            final boolean linkChecked = !whitelist.contains("link");
            final boolean scriptChecked = !whitelist.contains("script");
            final boolean styleChecked = !whitelist.contains("style");
            HtmlTagHandler.fromHtml(htmlString, new HtmlTagHandler.ElementFilter() {
                @Override
                public boolean handleElement(boolean opening, String tag, Editable output, Attributes attributes) {
                    if (opening) {
                        String url = null;
                        if ("img".equals(tag) && imgChecked) {
                            url = HtmlTagHandler.getAttributeValue(attributes, "src");
                        } else if ("link".equals(tag) && linkChecked) {
                            url = HtmlTagHandler.getAttributeValue(attributes, "href");
                        } else if ("script".equals(tag) && scriptChecked
                                || "style".equals(tag) && styleChecked) {
                            url = HtmlTagHandler.getAttributeValue(attributes, "src");
                        }
                        if (url != null) {
                            url = resolveCssUrl(pageUrl, url);
                            if (url != null) {
                                results.add(url);
                            }
                        }
                    }
                    return false;
                }
            });
        }
        return results;
    }

    /**
     * Tries, in order, an unexpired cache, the network, and, when no response arrives, a cache of
     * any age. A 304 reads the cache, a 2xx saves the body, and any other status or missing body
     * returns null. Every path that yields bytes also sets the page's HTML entry in indexStore.
     */
    private byte[] fetchHtmlBytes(String url) {
        byte[] result = null;
        OfflineFetcher httpClient = this.httpClient;
        OfflineStore appConfig = this.appConfig;

        // First priority: check if there is a valid cache. If so, use it directly.
        boolean cacheExpired = appConfig.isCacheExpired(url);
        if (!cacheExpired) {
            byte[] bytes = readCachedBytes(url);
            if (bytes != null) {
                usedCache = true;
                return bytes;
            }
        }

        // An expired cache, or an unexpired one that could not be read, falls through to the
        // network.
        HttpClient.HttpResponse response = httpClient.fetchHtml(context, url, null, 10000);
        // With no response, a cached copy is used without checking expiry.
        if (response == null) {
            byte[] bytes = readCachedBytes(url);
            if (bytes != null) {
                usedCache = true;
            }
            return bytes;
        }

        try {
            Map<String, List<String>> headers = response.getHeaders();
            if (response.getCode() == 304) {
                // Not modified: use local cache
                byte[] bytes = readCachedBytes(url);
                if (bytes != null) {
                    usedCache = true;
                    appConfig.writeHeaders(url, headers);
                    // getHtmlAssetConfig returns the entry readCachedBytes has just set, so this
                    // call must stay after it; only the cache time is stamped, and no create time
                    // is set on this path.
                    IndexStore.AssetConfig item = indexStore.getHtmlAssetConfig();
                    item.setCacheTime(System.currentTimeMillis());
                }
                return bytes;
            } else if (response.getCode() >= 200 && response.getCode() < 300) {
                // 2xx success response
                byte[] bytes = null;
                try {
                    bytes = response.getBody();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bytes != null) {
                    appConfig.writeHeaders(url, headers);
                    String localPath = appConfig.saveResource(url, bytes);
                    IndexStore.AssetConfig assetItem = new IndexStore.AssetConfig();
                    assetItem.setUrl(url);
                    assetItem.setFilePath(localPath);
                    assetItem.setCreateTime(System.currentTimeMillis());
                    assetItem.setCacheTime(System.currentTimeMillis());
                    indexStore.setHtmlAsset(assetItem);
                    result = bytes;
                }
            }

        } finally {
            // release runs for every status, including the early returns above.
            response.release();
        }
        return result;
    }

    /**
     * Wraps resolveLocalPath as a flatMap step on the worker pool that pairs each URL with its
     * local path; it is used both for page resources and for URLs found in stylesheets.
     */
    private Function<String, ObservableSource<String[]>> createLocalPathMapper() {
        return new Function<String, ObservableSource<String[]>>() {
            @Override
            public ObservableSource<String[]> apply(final String res) {
                return Observable.create(new ObservableOnSubscribe<String[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<String[]> emitter) {
                        String localPath = resolveLocalPath(res);
                        emitter.onNext(new String[]{res, localPath});
                        emitter.onComplete();
                    }
                }).subscribeOn(ThreadPools.getScheduler());
            }
        };
    }

    /**
     * Follows the same order as fetchHtmlBytes but uses findResourceCache and leaves the index
     * alone: a cached file when the HTML came from cache, then an unexpired cache, then the
     * network, with any cached file as the fallback when no response arrives. Returns an absolute
     * path, or null after a failed download, a 304 without a cached file, or a status outside 2xx
     * and 304.
     */
    private String resolveLocalPath(String url) {
        // Any cached copy is taken here, even an expired one.
        if (usedCache) {
            // Reduce redundant requests
            File cache = appConfig.findResourceCache(url);
            String localPath = cache != null ? cache.getAbsolutePath() : null;
            if (localPath != null) {
                return localPath;
            }
        }

        // First priority: check if there is a valid cache. If so, use it directly.
        boolean cacheExpired = appConfig.isCacheExpired(url);
        if (!cacheExpired) {
            File cache = appConfig.findResourceCache(url);
            String localPath = cache != null ? cache.getAbsolutePath() : null;
            if (localPath != null) {
                return localPath;
            }
        }

        HttpClient.HttpResponse response = httpClient.fetchResource(context, url, null, 8000);
        if (response == null) {
            File cache = appConfig.findResourceCache(url);
            String localPath = cache != null ? cache.getAbsolutePath() : null;
            if (cache == null) {
                Log.e(TAG, "offlineResource error: response error, cache not found.");
            }
            return localPath;
        }

        try {
            Map<String, List<String>> headers = response.getHeaders();
            if (response.getCode() == 304) {
                // Not modified: use local cache
                File cache = appConfig.findResourceCache(url);
                String localPath = cache != null ? cache.getAbsolutePath() : null;
                if (localPath != null) {
                    appConfig.writeHeaders(url, headers);
                } else {
                    Log.e(TAG, "offlineResource error: response 304, cache not found.");
                }
                return localPath;
            } else if (response.getCode() >= 200 && response.getCode() < 300) {
                // 2xx success response
                byte[] bytes = null;
                try {
                    bytes = response.getBody();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bytes != null) {
                    appConfig.writeHeaders(url, headers);
                    String localPath = appConfig.saveResource(url, bytes);
                    return localPath;
                }
            }
        } finally {
            response.release();
        }
        return null;
    }

    /**
     * Reads the saved stylesheet as UTF-8 and returns the absolute URLs found in background and
     * background-image url(...) values; a file that cannot be read gives an empty set.
     */
    private static Set<String> extractCssUrls(String baseUrl, String cssPath) {
        Set<String> urls = new HashSet<>();
        String code = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(cssPath);
            code = StreamUtils.readText(inputStream, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (code == null) {
            return urls;
        }

        // Group 1 is greedy and stops at the last ) on the line, so background: url(img/a.png)
        // no-repeat; gives img/a.png; quotes are stripped later by resolveCssUrl.
        String regUrlString = "background(?:-image)?:\\s*url\\((.+)\\)";
        Pattern regUrl = Pattern.compile(regUrlString);
        Matcher matcherUrl = regUrl.matcher(code);
        while (matcherUrl.find()) {
            String url = matcherUrl.group(1);
            if (url != null && url.length() > 0) {
                url = resolveCssUrl(baseUrl, url);
                if (url != null) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }

    /**
     * Removes double quotes, turns backslashes into spaces and then removes all spaces. For
     * example, " img/a.png " becomes img/a.png. Returns null for data: URIs and for a value that
     * is empty once cleaned.
     */
    private static String resolveCssUrl(String page, String url) {
        String normalized = url.replaceAll("\"", "")
                .replace('\\', ' ')
                .replaceAll(" ", "");
        if (TextUtils.isEmpty(normalized)) {
            return null;
        } else if (normalized.startsWith("data:")) {
            // Data, ignore
            return null;
        } else {
            return resolveRelativeUrl(page, normalized);
        }
    }

    private static String resolveRelativeUrl(String page, String url) {
        if (url.startsWith("http")) {
            // Already an absolute path: https://host/xxx.xxx
            return url;
        }
        if (url.startsWith("/")) {
            // Process relative paths: / (root path)
            return UrlUtils.getOrigin(page) + url;
        } else {
            // Process relative paths: slot.html
            int index = page.lastIndexOf("/");
            // With no slash (index -1), or only one at position 0, the url comes back unchanged
            // and stays relative.
            if (index > 0 && index <= page.length()) {
                return page.substring(0, index + 1) + url;
            } else {
                // Do not handle relative paths
                return url;
            }
        }
    }

    private LoadCallback getListener() {
        return listener;
    }

    private IndexStore getIndexStore() {
        return indexStore;
    }

    private OfflineConfigManager getResourceStore() {
        return resourceStore;
    }

    /**
     * Used by Builder to set the listener on the loader it wraps, returning the callback it was
     * given.
     */
    private static LoadCallback setListener(HtmlResourceLoader htmlResourceLoader, LoadCallback callback) {
        htmlResourceLoader.listener = callback;
        return callback;
    }

    // Read local cache
    private byte[] readCachedBytes(String url) {
        byte[] bytes = null;
        File cache = appConfig.getCachedFile(url);
        // The HTML entry in indexStore points at the cached file as soon as one exists, even if
        // reading it then fails; null means there is no file or an IOException occurred.
        if (cache != null) {
            IndexStore.AssetConfig assetItem = new IndexStore.AssetConfig();
            assetItem.setUrl(url);
            assetItem.setFilePath(cache.getPath());
            indexStore.setHtmlAsset(assetItem);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(cache);
                bytes = StreamUtils.readBytes(fis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * Creates the loader up front; build returns that same instance on every call, so a later
     * setListener also changes loaders already built.
     */
    public static class Builder {
        private final HtmlResourceLoader loader;

        public Builder(Context context,
                       OfflineConfigManager resourceStore,
                       OfflineFetcher httpClient,
                       OfflineStore appConfig) {
            loader = new HtmlResourceLoader(context, resourceStore, httpClient, appConfig);
        }

        public Builder setListener(LoadCallback listener) {
            HtmlResourceLoader.setListener(loader, listener);
            return this;
        }

        public HtmlResourceLoader build() {
            return loader;
        }
    }
}
