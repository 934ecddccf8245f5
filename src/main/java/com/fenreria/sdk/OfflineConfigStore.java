/*
 * Stores one JSON config per offline page in the offline cache directory, in files whose names end
 * with "_config", and reads them back as IndexStore objects through Gson. saveConfig merges a new
 * config with the one already on disk before writing it. listConfigs parses every config file and,
 * when asked, clears entries whose cached files or header files are gone, then saves the cleared
 * config back. An optional FileObserver reports the creation, end of writing and deletion of
 * config files to a single listener field. Each operation looks up the cache directory again and
 * returns null or false when it is unavailable.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.os.FileObserver;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class OfflineConfigStore {

    public Context context;
    public Gson gson;
    public ConfigFileObserver observer;

    public OfflineConfigStore(Context context) {
        this(context, true);
    }

    /**
     * With autoWatchingChanges, a FileObserver is started on the cache directory and config file
     * events go to listener. The observer is kept in a field, as FileObserver stops watching once
     * it is garbage-collected.
     */
    public OfflineConfigStore(Context context, boolean autoWatchingChanges) {
        this.context = context;
        // Maps camelCase fields to lower_case_with_underscores JSON keys, for example cacheTime to
        // "cache_time"; readConfig and saveConfig share this instance, so files written by one are
        // read back by the other.
        this.gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        String cachePath = OfflineWebCache.getCacheDirectory(this.context);
        if (cachePath != null && autoWatchingChanges) {
            observer = new ConfigFileObserver(cachePath);
            observer.startWatching();
        }
    }

    /**
     * Inner class, so onEvent reads the enclosing store's current listener field at event time
     * rather than a copy taken at construction.
     */
    public class ConfigFileObserver extends FileObserver {

        public ConfigFileObserver(String path) {
            super(path, FileObserver.CREATE | FileObserver.DELETE | FileObserver.CLOSE_WRITE);
        }

        /**
         * Runs on the FileObserver's own thread, so listener callbacks arrive off the main thread.
         * The path is relative to the watched directory, and a null path is rejected by
         * isConfigFile. Each event is compared for equality with a single flag, and a null
         * listener drops the event.
         */
        @Override
        public void onEvent(int event, @Nullable String path) {
            if (!isConfigFile(path)) {
                return;
            }
            if (event == FileObserver.CREATE) {
                if (listener != null) {
                    listener.onConfigCreated(path);
                }
            } else if (event == FileObserver.CLOSE_WRITE) {
                if (listener != null) {
                    listener.onConfigModified(path);
                }
            } else if (event == FileObserver.DELETE) {
                if (listener != null) {
                    listener.onConfigDeleted(path);
                }
            }
        }
    }

    /**
     * Returns the file only if it exists and is a regular file; a directory of that name or a
     * missing cache directory gives null.
     */
    public File getConfigFile(String fileName) {
        String cacheDirPath = OfflineWebCache.getCacheDirectory(context);
        if (cacheDirPath == null) {
            return null;
        }
        File file = null;
        File configFile = new File(cacheDirPath, fileName);
        file = configFile;
        if (file != null) {
            if (!file.exists()) {
                file = null;
            } else if (!file.isFile()) {
                file = null;
            }
        }
        return file;
    }

    /**
     * The "_config" suffix is what isConfigFile and the stale-file cleanup in OfflineStore test
     * for, so config files are never treated as cached resources.
     */
    public static String configFileName(String targetOfflineUrl) {
        String fileName = OfflineWebCache.buildFileName(targetOfflineUrl, true);
        return fileName + "_config";
    }

    @Nullable
    public List<IndexStore> getAllConfigs() {
        final boolean validateAssets = true;
        return listConfigs(validateAssets);
    }

    /**
     * Returns null when the cache directory is unavailable, missing or unreadable, but an empty
     * list when it holds no readable configs. Files that fail to parse are skipped. With
     * validateAssets, a config that lost entries is written back through saveConfig, yet the list
     * keeps the in-memory config, not the merged object saveConfig returns.
     */
    @Nullable
    public List<IndexStore> listConfigs(boolean validateAssets) {
        String configCachePath = OfflineWebCache.getCacheDirectory(this.context);
        if (configCachePath == null) {
            return null;
        }
        List<IndexStore> list = null;
        File file = new File(configCachePath);
        boolean exists = file.exists();
        if (!exists) {
            return null;
        }
        boolean isDir = file.isDirectory();
        if (!isDir) {
            return null;
        }
        File[] configFiles = file.listFiles();
        if (configFiles == null) {
            return null;
        }
        list = new ArrayList<>();
        for (File item : configFiles) {
            boolean isConfigFile = OfflineConfigStore.isConfigFile(item.getName());
            if (!isConfigFile) {
                continue;
            }
            IndexStore config = readConfig(item);
            if (config != null) {
                if (validateAssets) {
                    boolean valid = OfflineConfigStore.validateAssets(config);
                    if (!valid) {
                        saveConfig(config);
                    }
                }
                list.add(config);
            }
        }
        return list;
    }

    /**
     * Any read or parse failure gives null; Gson also yields null for an empty file. lastModified
     * comes from the file's timestamp, not from the JSON, so it reflects the last write.
     */
    public final IndexStore readConfig(File file) {
        String configJson = null;
        try {
            configJson = FileHelper.readFileToString(file, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        IndexStore config = null;
        try {
            config = this.gson.fromJson(configJson, IndexStore.class);
        } catch (Exception e) {
            return null;
        }
        if (config != null) {
            config.setLastModified(file.lastModified());
        }
        return config;
    }

    /**
     * Clears the entries whose cached file or header file is missing.
     * Returns true if all referenced files exist.
     */
    public static boolean validateAssets(IndexStore config) {
        boolean valid = true;
        if (config == null) {
            return false;
        }
        IndexStore.AssetConfig htmlConfig = config.getHtmlAssetConfig();
        if (htmlConfig != null && htmlConfig.getFilePath() != null) {
            String htmlPath = htmlConfig.getFilePath();
            File htmlFile = new File(htmlPath);
            boolean htmlExists = htmlFile.exists() && htmlFile.isFile();
            if (!htmlExists) {
                htmlConfig.setFilePath(null);
                htmlConfig.setCacheTime(0L);
                valid = false;
            }
            // The header file is checked even when the main file is already missing; either check
            // alone clears the entry.
            File headerFile = new File(OfflineStore.toHeadersName(htmlPath));
            boolean headerExists = headerFile.exists() && headerFile.isFile();
            if (!headerExists) {
                htmlConfig.setFilePath(null);
                htmlConfig.setCacheTime(0L);
                valid = false;
            }
        }
        List<IndexStore.AssetConfig> resources = config.getResources();
        if (resources != null) {
            for (IndexStore.AssetConfig item : resources) {
                // Entries that are null or have no path are left alone and do not make the config
                // invalid.
                if (item == null || item.getFilePath() == null) {
                    continue;
                }
                String resPath = item.getFilePath();
                File resFile = new File(resPath);
                boolean resExists = resFile.exists() && resFile.isFile();
                if (!resExists) {
                    item.setFilePath(null);
                    item.setCacheTime(0L);
                    valid = false;
                }
                File headerFile = new File(OfflineStore.toHeadersName(resPath));
                boolean headerExists = headerFile.exists() && headerFile.isFile();
                if (!headerExists) {
                    item.setFilePath(null);
                    item.setCacheTime(0L);
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Matches only by suffix, so it works on both bare file names from FileObserver and full
     * paths; null gives false.
     */
    public static boolean isConfigFile(String path) {
        if (path == null) {
            return false;
        }
        return path.endsWith("_config");
    }

    public interface ConfigChangeListener {
    
        void onConfigCreated(String name);
    
        void onConfigModified(String name);
    
        void onConfigDeleted(String name);
    }

    /**
     * Single listener, replaced by each setListener call; set it to null to stop callbacks.
     */
    public ConfigChangeListener listener;

    public void setListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up by file name, whereas getConfig looks up by page URL and derives the name through
     * configFileName.
     */
    public IndexStore loadConfig(String fileName) {
        File configFile = getConfigFile(fileName);
        if (configFile == null) {
            return null;
        }
        return readConfig(configFile);
    }

    /**
     * Needs the HTML asset config because its URL decides the file name. When a file for that URL
     * already exists and parses, the config written and returned is the result of merge, which may
     * be a different object from the argument. The file is overwritten, not appended to, and
     * lastModified is taken from the file after writing. Any failure is logged and gives null.
     */
    public IndexStore saveConfig(IndexStore config) {
        IndexStore.AssetConfig htmlAssetConfig = config.getHtmlAssetConfig();
        if (htmlAssetConfig == null) {
            Log.e("OfflineConfigStore", "saveConfig error: htmlAssetConfig is null.");
            return null;
        }
        IndexStore configInFile = null;
        String cacheDirPath = OfflineWebCache.getCacheDirectory(context);
        if (cacheDirPath == null) {
            Log.e("OfflineConfigStore", "saveConfig error: cachePath is null.");
            return null;
        }
        String targetOfflineUrl = htmlAssetConfig.getUrl();
        String fileName = OfflineConfigStore.configFileName(targetOfflineUrl);
        String filePath = cacheDirPath + File.separator + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            configInFile = readConfig(file);
            if (configInFile != null) {
                config = config.merge(configInFile);
            }
        }
        String configContent = this.gson.toJson(config);
        if (configContent == null) {
            Log.e("OfflineConfigStore", "saveConfig error: convert config to json error.");
            return null;
        }
        try {
            boolean append = false;
            FileHelper.writeStringImpl(file, configContent, Charset.forName("utf-8"), append);
        } catch (IOException e) {
            Log.e("OfflineConfigStore", "saveConfig error", e);
            return null;
        }
        long modified = file.lastModified();
        config.setLastModified(modified);
        return config;
    }

    /**
     * Returns false when the directory is unavailable, the file is missing or the delete fails.
     */
    public boolean deleteConfig(String targetOfflineUrl) {
        String cacheDirPath = OfflineWebCache.getCacheDirectory(this.context);
        if (cacheDirPath == null) {
            Log.e("OfflineConfigStore", "deleteConfig error: cachePath is null.");
            return false;
        }
        String fileName = OfflineConfigStore.configFileName(targetOfflineUrl);
        String filePath = cacheDirPath + File.separator + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e("OfflineConfigStore", "deleteConfig error: file '" + fileName + "' not exists.");
            return false;
        }
        return file.delete();
    }

    /**
     * Returns null when the directory is unavailable, the file is missing, or it cannot be read or
     * parsed.
     */
    public IndexStore getConfig(String targetOfflineUrl) {
        String cacheDirPath = OfflineWebCache.getCacheDirectory(this.context);
        if (cacheDirPath == null) {
            Log.e("OfflineConfigStore", "getConfig error: cachePath is null.");
            return null;
        }
        String fileName = OfflineConfigStore.configFileName(targetOfflineUrl);
        String filePath = cacheDirPath + File.separator + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e("OfflineConfigStore", "getConfig error: file not exists.");
            return null;
        }
        return readConfig(file);
    }
}
