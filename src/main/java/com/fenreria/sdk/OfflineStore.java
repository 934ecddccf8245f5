/*
 * Manages the files of cached offline pages. Each resource is saved under a name built from its
 * URL, beside a "_headers" file holding its response headers as a JSON object mapping each name to
 * a string array, while page configs come from the config manager. The headers drive freshness:
 * writeHeaders stamps a Response-Time in seconds, and isCacheExpired compares it with
 * Cache-Control max-age. trimCache first deletes files no config refers to, then, above 10 MiB,
 * removes whole pages through removePage, which deletes their files and then their config. Both
 * cleanup methods synchronize on the instance.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineStore {

    public static final String TAG = "OfflineStore";
    public static final int CACHE_TRIM_SIZE = 10 * 1024 * 1024;
    public static final String HEADER_SUFFIX = "_headers";

    public final Context context;
    public final OfflineConfigManager configStore;
    public final String cacheDir;

    public OfflineStore(Context context, OfflineConfigManager configStore) {
        this.context = context;
        this.configStore = configStore;
        this.cacheDir = OfflineWebCache.getCacheDirectory(context);
    }

    /**
     * Keeps every file whose path a config records, plus that path's "_headers" file, and deletes
     * the rest, except files ending in "_config". Paths are compared as exact strings against
     * getAbsolutePath, so recorded paths must be written in that same absolute form or their files
     * are deleted.
     */
    public final synchronized void removeStaleFiles() {
        Set<String> fileNameSet = new HashSet<>();

        // move all paths from configs cache keys to file name set.
        Collection<IndexStore> configs = configStore.getAllConfigs();
        for (IndexStore config : configs) {
            if (config.getHtmlAssetConfig() != null && config.getHtmlAssetConfig().getFilePath() != null) {
                fileNameSet.add(config.getHtmlAssetConfig().getFilePath());
                fileNameSet.add(toHeadersName(config.getHtmlAssetConfig().getFilePath()));
            }
            List<IndexStore.AssetConfig> resources = config.getResources();
            if (resources != null) {
                for (IndexStore.AssetConfig item : resources) {
                    if (item != null && item.getFilePath() != null) {
                        fileNameSet.add(item.getFilePath());
                        fileNameSet.add(toHeadersName(item.getFilePath()));
                    }
                }
            }
        }

        String cacheDirPath = OfflineWebCache.getCacheDirectory(context);
        if (cacheDirPath == null) {
            return;
        }

        File cacheDir = new File(cacheDirPath);
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (path.endsWith("_config")) {
                continue;
            }
            if (!fileNameSet.contains(path)) {
                file.delete();
            }
        }

    }

    /**
     * Overwrites the header file for url with the given headers, plus a stored Response-Time and,
     * if needed, a Content-Type carried over from the previous file. Read and write errors are
     * only printed.
     */
    public void writeHeaders(String url, Map<String, List<String>> headers) {
        JSONObject header = new JSONObject();
        for (String name : headers.keySet()) {
            // HttpURLConnection reports the status line under a null key, which has no place as a
            // JSON name.
            if (name == null) {
                continue;
            }
            List<String> values = headers.get(name);
            JSONArray array = new JSONArray(values);
            try {
                header.put(name, array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An existing Response-Time is kept, so rewriting headers does not extend freshness; the
        // current time in seconds is used only when none is stored or it does not parse, both of
        // which give 0.
        Map<String, List<String>> oldHeaders = readHeaders(url);
        int responseTime = parseResponseTime(oldHeaders);
        if (responseTime == 0) {
            responseTime = (int) (System.currentTimeMillis() / 1000L);
        }
        List<String> responseTimes = new ArrayList<>();
        responseTimes.add(String.valueOf(responseTime));
        try {
            JSONArray responseTimeArray = new JSONArray(responseTimes);
            header.put("Response-Time", responseTimeArray);
        } catch (JSONException e) {
        }
        // The old Content-Type is copied only when the new headers lack one in any letter case,
        // and the loop stops after the first copy.
        if (oldHeaders != null) {
            for (Map.Entry<String, List<String>> entry : oldHeaders.entrySet()) {
                if (entry.getValue()  == null || !"Content-Type".equalsIgnoreCase(entry.getKey())) {
                    continue;
                }
                if (!hasHeaderName(header, "Content-Type")) {
                    JSONArray typeArray = new JSONArray(entry.getValue());
                    try {
                        header.put("Content-Type", typeArray);
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        File headerFile = headerFile(cacheDir, url);
        String json = header.toString();
        try {
            FileHelper.writeString(headerFile, json, "utf-8", false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when there is no header file or it cannot be read or parsed. Names whose value
     * is not a JSON array are dropped, and each array becomes a list of strings.
     */
    public Map<String, List<String>> readHeaders(String url) {
        File headerFile = headerFile(cacheDir, url);
        if (!headerFile.exists()) {
            return null;
        }
        String json = null;
        try {
            json = FileHelper.readFileToString(headerFile, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return null;
        }
        JSONObject header = null;
        try {
            header = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (header == null) {
            return null;
        }
        Map<String, List<String>> map = new HashMap<>();
        Iterator<String> names = header.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONArray values = header.optJSONArray(name);
            if (values == null) {
                continue;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < values.length(); ++i) {
                String value = values.optString(i);
                if (value == null) {
                    continue;
                }
                list.add(value);
            }
            map.put(name, list);
        }
        return map;
    }

    public static int parseMaxAge(Map<String, List<String>> headers) {
        if (headers == null) {
            return 0;
        }
        // the last matching Cache-Control entry wins
        int maxAge = 0;
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String name = entry.getKey();
            List<String> values = entry.getValue();
            if (values == null || values.size() == 0) {
                continue;
            }
            if (name.equalsIgnoreCase("Cache-Control")) {
                String value = values.get(0);
                maxAge = OfflineStore.parseMaxAgeValue(value);
            }
        }
        return maxAge;
    }

    /**
     * Lowercases, splits on commas and needs a directive that is exactly max-age=digits. Example:
     * "no-cache,max-age=60" gives 60. A value too large for an int is skipped and later directives
     * are tried; with no match the result is 0.
     */
    public static int parseMaxAgeValue(String cacheControl) {
        if (cacheControl == null) {
            return 0;
        }
        String[] directives = cacheControl.toLowerCase().split(",");
        Pattern p = Pattern.compile("^max-age=(\\d+)$");
        for (String directive : directives) {
            Matcher m = p.matcher(directive);
            if (m.find()) {
                String second = m.group(1);
                try {
                    int maxAge = Integer.parseInt(second);
                    return maxAge;
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first Response-Time value, matched in any letter case, that parses as an int of
     * seconds, or 0 when none does.
     */
    public static int parseResponseTime(Map<String, List<String>> headers) {
        if (headers == null) {
            return 0;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String name = entry.getKey();
            List<String> values = entry.getValue();
            if (values == null || values.size() == 0) {
                continue;
            }
            if (name.equalsIgnoreCase("Response-Time")) {
                String value = values.get(0);
                try {
                    int responseTimeSec = Integer.parseInt(value);
                    return responseTimeSec;
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return 0;
    }

    /**
     * Uses the same buildFileName call as saveResource, so the header file is the resource path
     * plus "_headers", which is the name that validateAssets, removeStaleFiles and removePage
     * rebuild with toHeadersName.
     */
    public static File headerFile(String cacheDir, String fullUrl) {
        String fileName = OfflineWebCache.buildFileName(fullUrl, true);
        String headerPathName = toHeadersName(fileName);
        File headerFile = new File(cacheDir, headerPathName);
        return headerFile;
    }

    public static String toHeadersName(String name) {
        return name + HEADER_SUFFIX;
    }

    /**
     * Returns the path written, or null on a write error.
     */
    public String saveResource(String url, byte[] data) {
        String fileName = OfflineWebCache.buildFileName(url, true);
        String filePath = cacheDir + File.separator + fileName;
        File file = new File(filePath);
        try {
            FileHelper.writeByteArrayToFile(file, data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    /**
     * Removes unreferenced files first, then, above CACHE_TRIM_SIZE, removes whole pages (HTML,
     * resources, their headers and the config). The count is 40% of the pages with an HTML file,
     * plus one: 10 pages gives (int)(10 * 0.4 + 1) = 5, at most all of them. The least recently
     * modified pages go first.
     */
    public synchronized void trimCache() {
        removeStaleFiles();
        // Measured after the stale files are gone, so only files still referenced count toward the
        // 10 MiB limit.
        long cacheSize = OfflineWebCache.getCacheSize(context);
        FileSizeFormatter.formatBytes(cacheSize);
        if (cacheSize > CACHE_TRIM_SIZE) {
            Collection<IndexStore> configs = configStore.getAllConfigs();
            List<File> files = new LinkedList<>();
            Map<String, String> map = new HashMap<>();
            for (IndexStore config : configs) {
                String filePath = null;
                if (config.getHtmlAssetConfig() != null) {
                    filePath = config.getHtmlAssetConfig().getFilePath();
                }
                if (filePath == null) {
                    continue;
                }
                File item = new File(filePath);
                files.add(item);
                // Maps the HTML path to the page URL so that the chosen file can be turned back
                // into the page to remove. The lookup below uses getAbsolutePath, so it finds the
                // entry only when the stored path is already absolute.
                map.put(filePath, config.getUrl());
            }
            final double percent = 0.40;
            int number = (int) (files.size() * percent + 1);
            Collections.sort(files, new OfflineWebCache.LastModifiedComparator());

            final int removeNum = Math.min(number, files.size());
            for (int j = 0; j < removeNum; j++) {
                int remove = j;
                File file = files.get(remove);
                String filePath = file.getAbsolutePath();
                String configPath = map.get(filePath);
                removePage(configPath);
            }
        }
    }

    /**
     * Null when getFilePath finds no path for the URL; the file is not checked for existence here.
     */
    public File getCachedFile(String url) {
        String fileName = OfflineWebCache.getFilePath(cacheDir, url, true);
        if (fileName == null) {
            return null;
        }
        return new File(fileName);
    }

    /**
     * Returns the cached resource file, or null if it does not exist or its length
     * does not match the stored Content-Length header.
     */
    public File findResourceCache(String url) {
        String filePath = OfflineWebCache.getFilePath(cacheDir, url, false);
        if (filePath == null) {
            return null;
        }
        Map<String, List<String>> headers = readHeaders(url);
        String contentLengthValue = getHeader(headers, "Content-Length");
        // A missing, zero or unparsable Content-Length leaves lengthL at 0, and the length check
        // is then skipped. Example: Content-Length 1024 with a 1000-byte file gives null.
        long lengthL = 0L;
        if (contentLengthValue != null) {
            try {
                lengthL = Long.parseLong(contentLengthValue);
            } catch (Exception e) {
            }
        }
        File file = new File(filePath);
        if (lengthL == 0) {
        } else if (lengthL == file.length()) {
        } else {
            Log.e(TAG, String.format(Locale.ENGLISH, "findResourceCache error, file length: (%d) != contentLength: (%d)", file.length(), lengthL));
            return null;
        }
        return file;
    }

    /**
     * True when no headers are stored, when max-age or Response-Time is 0 or absent, or when the
     * current second is past their sum. Example: Response-Time 1000 with max-age 60 is fresh up to
     * second 1060 and expired from 1061 on.
     */
    public boolean isCacheExpired(String url) {
        Map<String, List<String>> headers = readHeaders(url);
        if (headers == null) {
            Log.w(TAG, "isCacheExpired, headers is null.");
            return true;
        }
        int maxAge = parseMaxAge(headers);
        int responseTime = parseResponseTime(headers);
        boolean isExpired = maxAge <= 0 || responseTime <= 0 || (int) (System.currentTimeMillis() / 1000L) > responseTime + maxAge;

        return isExpired;
    }

    /**
     * Deletes each file and its header by file name through deleteCachedFile, then removes the
     * config. Returns false only when no config exists; the results of the single deletions are
     * not checked.
     */
    public boolean removePage(String pageUrl) {
        IndexStore config = configStore.getConfig(pageUrl);
        if (config == null) {
            Log.e(TAG, "removePage error: config not found.");
            return false;
        }
        IndexStore.AssetConfig htmlAssetConfig = config.getHtmlAssetConfig();
        if (htmlAssetConfig != null) {
            String htmlFilePath = htmlAssetConfig.getFilePath();
            if (htmlFilePath != null) {
                File htmlFile = new File(htmlFilePath);
                String htmlFileName = htmlFile.getName();
                OfflineWebCache.deleteCachedFile(context, htmlFileName);
                File htmlHeader = new File(toHeadersName(htmlFilePath));
                String headerFileName = htmlHeader.getName();
                OfflineWebCache.deleteCachedFile(context, headerFileName);
            }
        }
        List<IndexStore.AssetConfig> resources = config.getResources();
        if (resources != null) {
            for (IndexStore.AssetConfig item : resources) {
                String resFilePath = item.getFilePath();
                if (resFilePath == null) {
                    continue;
                }
                File resFile = new File(resFilePath);
                String resFileName = resFile.getName();
                OfflineWebCache.deleteCachedFile(context, resFileName);
                File resHeader = new File(toHeadersName(resFilePath));
                String resHeaderFileName = resHeader.getName();
                OfflineWebCache.deleteCachedFile(context, resHeaderFileName);
            }
        }
        configStore.removeConfig(pageUrl);
        return true;
    }

    /**
     * Matches names in any letter case and returns the first value of the first non-empty match;
     * with several case variants of one name, the HashMap's iteration order decides which is used.
     */
    public static String getHeader(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            if (values == null || values.size() == 0) {
                continue;
            }
            if (key.equalsIgnoreCase(name)) {
                return values.get(0);
            }
        }
        return null;
    }

    /**
     * Case-insensitive check over the JSON object's keys, because JSONObject lookups are
     * case-sensitive.
     */
    private static boolean hasHeaderName(JSONObject header, String name) {
        Iterator<String> keys = header.keys();
        while (keys.hasNext()) {
            if (name.equalsIgnoreCase(keys.next())) {
                return true;
            }
        }
        return false;
    }


}
