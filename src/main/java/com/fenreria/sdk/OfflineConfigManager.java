/*
 * Keeps an in-memory map of IndexStore configs and keeps it in step with an OfflineConfigStore on
 * disk. The constructor loads all stored configs on an io thread and merges them into the map on
 * the main thread. Store callbacks reload a file when it is newer than the cached copy, or drop
 * its entry when the file is deleted. Reloads also run on io and write the map on the main thread,
 * then notify the ConfigChangeListener. A listener set after the first load finishes misses that
 * load's notification. saveConfig and removeConfig write through to the store and update the map
 * on the calling thread.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OfflineConfigManager {
    public interface ConfigChangeListener {
        void onConfigChanged();
    }

    /**
     * A plain HashMap with no locking. The constructor load and asyncUpdateConfig key entries by
     * getId, saveConfig by the HTML asset config's id, and removeConfig removes by the
     * query-stripped URL.
     */
    public Map<String, IndexStore> configs = new HashMap<>();
    public OfflineConfigStore storage;
    public ConfigChangeListener listener;

    public OfflineConfigManager(Context context) {
        storage = new OfflineConfigStore(context);
        storage.setListener(new OfflineConfigStore.ConfigChangeListener() {
            @Override
            public void onConfigModified(String fileName) {
                // Maps the file name back to a cached key. A file with no known key skips the
                // freshness test and is always reloaded.
                String key = findKey(fileName);
                if (key != null) {
                    IndexStore cachedConfig = configs.get(key);
                    File configFile = storage.getConfigFile(fileName);
                    // reload only when the stored file is newer than the cached config
                    if (cachedConfig == null || configFile == null || cachedConfig.getLastModified() >= configFile.lastModified()) {
                        // Also returns when the cached entry or the file is missing. For example,
                        // a cache time of 1000 ms against a file time of 900 ms skips the reload,
                        // while a file time of 1200 ms reloads.
                        return;
                    }
                }

                asyncUpdateConfig(fileName);
            }

            @Override
            public void onConfigCreated(String fileName) {
            }

            @Override
            public void onConfigDeleted(String fileName) {
                String key = findKey(fileName);
                if (key != null) {
                    // Only the map entry is dropped; the listener is not told about the removal.
                    configs.remove(key);
                }
            }
        });


        // First load: reads every stored config off the main thread and hands the list to the main
        // thread; a null list completes without emitting, so nothing is merged.
        Observable.create(new ObservableOnSubscribe<List<IndexStore>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IndexStore>> emitter) {
                List<IndexStore> list = storage.getAllConfigs();
                if (list != null) {
                    emitter.onNext(list);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexStore>>() {
                    @Override
                    public void accept(List<IndexStore> indexStores) {
                        for (IndexStore config : indexStores) {
                            // Configs sharing an id overwrite one another, and the later entry in
                            // the list wins.
                            configs.put(config.getId(), config);
                        }
                        // The listener fires once for the whole batch, and only when at least one
                        // config was loaded.
                        if (listener != null && indexStores.size() > 0) {
                            listener.onConfigChanged();
                        }
                    }
                });
    }

    public Collection<IndexStore> getAllConfigs() {
        return configs.values();
    }

    public void setListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Loads one file on an io thread, then caches it and notifies the listener on the main thread;
     * a null load emits nothing, so neither happens.
     */
    public final void asyncUpdateConfig(final String filename) {
        Observable.create(new ObservableOnSubscribe<IndexStore>() {
            @Override
            public void subscribe(ObservableEmitter<IndexStore> emitter) {
                IndexStore config = storage.loadConfig(filename);
                if (config != null) {
                    emitter.onNext(config);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IndexStore>() {
                    @Override
                    public void accept(IndexStore config) {
                        // A config with a null or empty id is logged and not cached, and the
                        // listener is not called.
                        if (!TextUtils.isEmpty(config.getId())) {
                            configs.put(config.getId(), config);
                            if (listener != null) {
                                listener.onConfigChanged();
                            }
                        } else {
                            Log.e("OfflineConfigManager", "asyncUpdateConfig fail: " + filename);
                        }
                    }
                });
    }

    /**
     * Saves synchronously and caches the stored copy, not the argument, under its HTML asset id.
     * The return value only reports whether the store gave back a config; that config may go
     * uncached when it has no asset config. No listener call is made.
     */
    public boolean saveConfig(IndexStore config) {
        IndexStore storedConfig = storage.saveConfig(config);
        if (storedConfig != null) {
            IndexStore.AssetConfig assetConfig = storedConfig.getHtmlAssetConfig();
            if (assetConfig != null) {
                configs.put(assetConfig.getId(), storedConfig);
            }
        }
        return storedConfig != null;
    }

    /**
     * Deletes from storage by the full URL but removes the map entry by the URL with its query
     * stripped, so a/b?x=1 removes key a/b. A null or empty URL returns false without touching
     * storage.
     */
    public boolean removeConfig(String url) {
        if (url != null && url.length() != 0) {
            boolean result = storage.deleteConfig(url);
            if (result) {
                configs.remove(UrlUtils.stripQuery(url));
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * Linear scan that compares each key's store file name with the given name and returns the
     * first match, or null. The keys are copied to an array first, so the map can change during
     * the scan without breaking the iteration.
     */
    public final String findKey(String storabeName) {
        Set<String> keys = configs.keySet();
        for (String key : keys.toArray(new String[0])) {
            if (TextUtils.equals(OfflineConfigStore.configFileName(key), storabeName)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Asks the store directly with the query-stripped URL; the in-memory map is not consulted, and
     * a null or empty URL returns null.
     */
    public IndexStore getConfig(String urlString) {
        if (urlString != null && urlString.length() != 0) {
            return storage.getConfig(UrlUtils.stripQuery(urlString));
        } else {
            return null;
        }
    }
}
