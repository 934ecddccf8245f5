/*
 * Collects analytics events and delivers them to a configured endpoint. uploadEvents sends
 * validated events at once as a gzipped batch and saves them to storage if the request fails.
 * insertEvent writes an event's JSON line to the disk store, or to the memory buffer when the disk
 * append fails. startUpload later sends each stored file, deleting it on HTTP 200 and marking it
 * failed otherwise. A single-thread executor orders batch saves, disk listing and flushes, while a
 * cached pool runs uploads. init must come first, since the static entry points log and return
 * while the singleton is missing.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * 埋点上报管理类
 */
public class StatsManager {
    /**
     * Consulted for every validation, upload URL, header set and payload build.
     */
    public final StatsConfig config;

    /**
     * Set by the first init call and never reset, so later init calls with another config are
     * ignored.
     */
    public static StatsManager instance;

    public final OfflineLogBuffer memoryStore;         // 日志缓存
    public final DiskStatsStore diskStore;             // 日志磁盘存储

    public final ExecutorService sendExecutor;         // 单线程执行日志写入
    public final ExecutorService cachedExecutor;       // 缓存发送的多线程列队

    public interface StatsStore {
        /**
         * 标记指定的文件上传失败
         * @return 是否标记成功
         */
        boolean markUploadFailed(String name);

        /**
         * 尝试加锁指定的文件
         * @return 是否加锁成功
         */
        boolean lockFile(String name);

        /**
         * 读取存储的信息
         * @return 读取失败返回null
         */
        String readFile(String name);

        /**
         * 删除存储文件
         * @return 是否删除成功
         */
        boolean deleteFile(String name);
    }

    /**
     * Supplies everything that varies between integrations: the endpoint, extra headers, common
     * parameters, the event filter and the process name.
     */
    public interface StatsConfig {

        /**
         * 从外部配置，获取上报地址
         * @param body 上报的数据提
         * @return 完整的上报地址
           */
        String getUploadUrl(String body);

        /**
         * Extra request headers derived from the payload body. A null return means none, and these
         * are added after Content-Type and Content-Encoding.
         */
        Map<String, String> getHeaders(String body);

        /**
         * 设置公共参数
         * @return 设置需要携带的公共参数
         */
        Map<String, Object> getCommonParams();

        /**
         * 有效性验证
         * @return 是否有效事件
           */
        boolean isValid(AnalyticsEvent event);

        /**
         * 获取所属进程名
         * @return 返回进程名，会用来处理日志文件
           */
        default String getProcessName() {
            // The default null makes the constructor read the name from /proc instead.
            return null;
        }
    }

    public static void init(Context context, StatsConfig config) {
        if (instance == null) {
            instance = new StatsManager(context, config);
        }
    }

    public StatsManager(Context context, StatsConfig config) {
        this.config = config;
        // May be null when neither candidate directory can be created; it is passed to the disk
        // store as is.
        String logDirectory = getStatsDirectory(context);
        memoryStore = new OfflineLogBuffer();
        String processName = config.getProcessName();
        if (processName == null) {
           processName = readProcessName();
        }

        // The main process is the one named after the package. A null name from a failed /proc
        // read counts as non-main.
        boolean isMain = TextUtils.equals(processName, context.getPackageName());

        diskStore = new DiskStatsStore(isMain, processName, logDirectory);

        sendExecutor = Executors.newSingleThreadExecutor();             // 创建单线程
        cachedExecutor = Executors.newCachedThreadPool();               // 创建多线程
    }

    /**
     * 获取埋点文件存储目录
     * @return 文件路径
     */
    public static String getStatsDirectory(Context context) {
        // 默认优先在当前包目录下创建 优先写 files目录 其次 cache目录
        File fileDir = new File(context.getFilesDir() + File.separator + "Stats");
        // Tries files/Stats first. When mkdirs creates it, the directory is made readable and
        // traversable for all users.
        boolean available = fileDir.exists() && fileDir.isDirectory();
        if (!available && !fileDir.mkdirs()) {
            Log.w("Stats", "files dir unavailable, try cache dir.");
        } else if (!available) {
            fileDir.setReadable(true, false);
            fileDir.setExecutable(true, false);
        }

        // Falls back to Stats under the external cache directory only when the files directory
        // still doesn't exist. Returns null if that one can't be created either.
        if (!fileDir.exists()) {
            fileDir = new File(context.getExternalCacheDir() + File.separator + "Stats");
            available = fileDir.exists() && fileDir.isDirectory();
            if (!available && !fileDir.mkdirs()) {
                return null;
            } else if (!available) {
                fileDir.setReadable(true, false);
                fileDir.setExecutable(true, false);
            }
        }
        return fileDir.getAbsolutePath();
    }

    public static StatsManager getInstance() {
        return instance;
    }

    // 单进程内保存单条日志
    public static void saveEvent(final AnalyticsEvent event) {
        // Runs on the caller's thread, unlike saveEvents, which queues its work on the write
        // executor.
        insertEvent(event);
    }

    // 单进程内保存多条日志
    public static void saveEvents(final AnalyticsEvent[] events) {
        if (!isInitialized()) return;
        // The whole batch runs as one task on the single-thread executor, so it never interleaves
        // with a flush or a disk listing.
        instance.sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (AnalyticsEvent event : events) {
                    saveEvent(event);
                }
            }
        });
    }

    public static void uploadEvents(final AnalyticsEvent... events) {
        if (!isInitialized()) return;
        List<AnalyticsEvent> list = new ArrayList<>();
        for (AnalyticsEvent event : events) {
            // Invalid events are logged and dropped. If all are dropped, a task is still queued
            // and returns at once on the empty array.
            if (!validateEvent(event)) {
                Log.w("Stats", "event not insert: " + event.getEvent());
                continue;
            }
            list.add(event);
        }
        instance.cachedExecutor.execute(new StatsUploadTask(instance.config, list.toArray(new AnalyticsEvent[0])));
    }

    public static boolean isInitialized() {
        if (instance == null) {
            Log.e("Acme", "Stats not initialized.");
            return false;
        }

        return true;
    }

    public static void startUpload() {
        if (!isInitialized()) return;
        // getUploadUrl is called with a null body only to check that an address is configured.
        if (instance.config == null || TextUtils.isEmpty(instance.config.getUploadUrl(null))) {
            Log.e("Stats", "startUpload, request url is empty.");
            return;
        }

        // Memory-buffer files are scheduled straight from the caller's thread. Disk keys are
        // listed on the write executor instead, after any saves or flushes queued before this
        // call.
        for (String fileName : instance.memoryStore.getKeys()) {
            instance.cachedExecutor.execute(new StoredStatsUploadTask(instance.config, instance.memoryStore, fileName));
        }

        instance.sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String fileName : StatsManager.getDiskStore(StatsManager.getInstance()).getKeys()) {
                    StatsManager.getCachedExecutor(StatsManager.getInstance()).execute(new StoredStatsUploadTask(StatsManager.getConfig(StatsManager.getInstance()), StatsManager.getDiskStore(StatsManager.getInstance()), fileName));
                }
            }
        });

    }

    // 单进程内立即刷新日志至磁盘
    public static  void flushStats() {
        if (!isInitialized()) return;
        instance.sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both flushes run in this order on the write thread, after every write already
                // queued there.
                StatsManager.getMemoryStore(StatsManager.getInstance()).flushBuffer();
                StatsManager.getDiskStore(StatsManager.getInstance()).flush();
            }
        });
    }

    /**
     * 执行有效性检测后写入日志，磁盘写入失败时写入内存缓存。
     * @param event 待写入的事件
     */
    public static void insertEvent(AnalyticsEvent event) {
        if (!isInitialized()) return;
        if (!validateEvent(event)) {
            Log.w("Stats", "event not insert: " + event.getEvent());
            return;                     // 不合法直接丢弃
        }

        String body = event.toJsonObject().toString();
        // Disk is tried first, and the memory buffer receives the same line only when that append
        // fails, so each event lands in one store.
        if (!instance.diskStore.appendLog(0, body)) {
            Log.e("Stats", "disk log cache insert error");
            instance.memoryStore.appendLog(0, body);
        }
    }

    public static boolean validateEvent(AnalyticsEvent event) {
        // Validity is decided wholly by config.isValid, both before storing and before direct
        // upload.
        return instance.config.isValid(event);
    }

    /**
     * 读取进程名
     * @return 进程名
     */
    public static String readProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        BufferedReader cmdlineReader = null;
        try {
            // For an app process, cmdline holds the process name followed by NUL bytes. trim
            // strips characters up to the space character, the NULs included, leaving just the
            // name.
            cmdlineReader = new BufferedReader(new FileReader(new File("/proc/" + pid + "/cmdline")));

            // An empty file makes readLine return null. The resulting exception takes the catch
            // path, which returns null.
            processName = cmdlineReader.readLine().trim();
        } catch (Exception e) {
            e.printStackTrace();
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException ignored) {
                }
            }
            // Any read failure returns null, which the constructor treats as a non-main process.
            return null;
        }

        try {
            cmdlineReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return processName;
    }

    /**
     * These static accessors let the anonymous Runnables above reach the singleton's state.
     */
    public static OfflineLogBuffer getMemoryStore(StatsManager m) {
        return m.memoryStore;
    }

    public static DiskStatsStore getDiskStore(StatsManager m) {
        return m.diskStore;
    }

    public static ExecutorService getCachedExecutor(StatsManager m) {
        return m.cachedExecutor;
    }

    public static StatsConfig getConfig(StatsManager m) {
        return m.config;
    }

    public static class StatsUploadTask implements Runnable {
        public final AnalyticsEvent[] events;
        public final StatsConfig config;

        public StatsUploadTask(StatsConfig config, AnalyticsEvent[] events) {
            this.config = config;
            this.events = events;
        }

        @Override
        public void run() {
            int len;

            len = events.length;

            try {
                // An empty batch returns before any payload is built or request sent.
                if (events.length == 0) {
                    return; // not need upload.
                }

                String body = buildPayload(config, events);
                // getBytes uses the platform default charset, which is UTF-8 on Android, matching
                // the declared Content-Type.
                byte[] data = body.getBytes();
                byte[] compressData = gzipCompress(data);

                // 压缩成功时上传压缩后的数据
                HttpClient.HttpRequestBuilder builder = new HttpClient.HttpRequestBuilder(config.getUploadUrl(body));
                builder.header("Content-Type", "application/json;charset=UTF-8");    // 自定义请求 Header
                // gzipCompress returns null on failure. In that case the raw bytes are sent
                // without a Content-Encoding header.
                if (compressData != null) {
                    builder.setBody(compressData);           // 设置请求内容
                    builder.header("Content-Encoding", "gzip");
                } else {
                    builder.setBody(data);                   // 设置请求内容
                }
                Map<String, String> headers = config.getHeaders(body);
                if (headers != null) {
                    for (Map.Entry<String, String> entry: headers.entrySet()) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }

                HttpClient.HttpResponse response = builder.build().executeText();    // 发送请求执行上传

                // Any status other than 200, other 2xx codes included, counts as failure. The
                // batch is then re-saved through saveEvents, which validates each event again
                // before storing it.
                if (response.code != 200) {
                    // 上传失败会缓存数据
                    StatsManager.saveEvents(events);
                    Log.e("Stats", "UploadStats, upload failed: " + response.code + ", saveEvents2Store.");
                }
            } catch (Exception e) {
                // 上传失败会缓存数据
                StatsManager.saveEvents(events);
                Log.e("Stats", "UploadStats, upload failed: " + e.getMessage() + ", saveEvents2Store.");
            }
        }
    }

    public static String buildPayload(final StatsConfig config, AnalyticsEvent[] events) {
        return buildPayloadFromEvents(config, events);
    }

    /**
     *
     * @param config Config
     * @param events StatsEvents
     * @return 基本 stats请求数据结构
     */
    public static String buildPayloadFromEvents(final StatsConfig config, AnalyticsEvent[] events) {
        // Events whose toJsonObject throws are left out; the rest keep their order.
        List<JsonElement> eventList = new LinkedList<>();
        for (AnalyticsEvent event : events) {
            try {
                eventList.add(event.toJsonObject());
            } catch (Exception e) {
                // ignore
            }
        }
        JsonElement[] jsons = eventList.toArray(new JsonElement[0]);
        return buildRequestBody(config, jsons);
    }

    /**
     * @param config Config
     * @param jsons json
     * @return 基本 stats请求数据结构
     */
    public static String buildPayloadFromStrings(final StatsConfig config, String[] jsons) {
        return buildPayloadFromJson(config, jsons);
    }

    /**
     *  @param config Config
     * @param jsons StatsEvents 解析成JsonElement，避免处理子json
     * @return 基本 stats请求数据结构
     */
    public static String buildPayloadFromJson(final StatsConfig config, String[] jsons) {
        List<JsonElement> eventList = new LinkedList<>();
        for (String json : jsons) {
            try {
                // Each stored line is parsed on its own, so one unparsable line is skipped without
                // losing the others.
                eventList.add(new JsonParser().parse(json));
            } catch (Exception e) {
                // ignore
            }
        }
        JsonElement[] jsonObjects = eventList.toArray(new JsonElement[0]);
        return buildRequestBody(config, jsonObjects);
    }

    // 公共参数直接加入请求顶层
    // productItemsMap: 根据module名分组，处于同一模块中的日志插入至同一个JsonArray，然后插入JsonObject
    public static String buildRequestBody(final StatsConfig config, JsonElement[] jsons) {
        JsonObject json = new JsonObject();

        // Only string, boolean, number and character values are copied to the top level. Values of
        // other types, nested JSON included, are dropped here.
        Map<String, Object> params = config.getCommonParams();      // 外部配置基本公共数据
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                json.addProperty(key, (String)value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean)value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number)value);
            } else if (value instanceof Character) {
                json.addProperty(key, (Character)value);
            }
        }

        Map<String, JsonArray> map = new HashMap<>();
        for (JsonElement element : jsons) {
            try {
                // Non-object elements are skipped, and an object without "module" throws at
                // getAsString and is skipped by the catch. Example: {"module":"ad","e":1},
                // {"module":"ad","e":2} and {"module":"app","e":3} become productItemsMap
                // {"ad":[{"e":1},{"e":2}],"app":[{"e":3}]}.
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    String module = object.get("module").getAsString();  // 取出模块名，这里module名字是必存的
                    // The module name becomes the grouping key, so it is removed from the object
                    // itself and not repeated in each item.
                    object.remove("module");  // 去除模块名称
                    JsonArray productItems = map.get(module);  // 根据模块名
                    if (productItems == null) {
                        productItems = new JsonArray();
                        map.put(module, productItems);
                    }
                    productItems.add(object);
                }
            } catch (Exception ignore) {}
        }

        // The groups come from a HashMap, so module keys appear in no fixed order. With no usable
        // events, productItemsMap is an empty object.
        JsonObject productItemsMap = new JsonObject();
        for (Map.Entry<String, JsonArray> entry : map.entrySet()) {
            productItemsMap.add(entry.getKey(), entry.getValue());
        }

        json.add("productItemsMap", productItemsMap);

        return json.toString();
    }
    
    public static class StoredStatsUploadTask implements Runnable {
        public final StatsConfig config;
        public final StatsStore store;
        public final String fileName;

        public StoredStatsUploadTask(StatsConfig config, StatsStore store, String fileName) {
            this.config = config;
            this.store = store;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // Returns without reading when the store refuses the lock, leaving the file to
            // whichever task holds it.
            if (!store.lockFile(fileName)) {
                return;
            }
            try {
                String data = store.readFile(fileName);
                // A null read ends the task without deleting or marking the file.
                if (data == null) {
                    return;
                }

                // Each line is one event, matching insertEvent, which appends one single-line JSON
                // body per event.
                String[] logs = data.split("\n");
                String body = buildPayloadFromStrings(config, logs);

                byte[] bytes = body.getBytes();
                byte[] compressData = gzipCompress(bytes);

                // 压缩成功时上传压缩后的数据
                HttpClient.HttpRequestBuilder builder = new HttpClient.HttpRequestBuilder(config.getUploadUrl(body));
                builder.header("Content-Type", "application/json;charset=UTF-8");    // 自定义请求 Header
                if (compressData != null) {
                    builder.setBody(compressData);           // 设置请求内容
                    builder.header("Content-Encoding", "gzip");
                } else {
                    builder.setBody(bytes);                   // 设置请求内容
                }

                Map<String, String> headers = config.getHeaders(body);
                if (headers != null) {
                    for (Map.Entry<String, String> entry: headers.entrySet()) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }

                HttpClient.HttpResponse response = builder.build().executeText();    // 发送请求执行上传

                // Only a 200 deletes the file. Other statuses and exceptions mark it failed and
                // keep its data for a later attempt.
                if (response.code == 200) {
                    store.deleteFile(fileName);
                } else {    // 上传失败时标记文件
                    boolean marked = store.markUploadFailed(fileName);
                    Log.e("Stats", fileName + ", upload failed: " + response.code + response.body + ", resume file name: " + marked);
                }
            } catch (Exception e) {
                boolean marked = store.markUploadFailed(fileName);
                Log.e("Stats", fileName + ", upload failed: " + e.getMessage() + ", resume file name: " + marked);
            }
        }
    }

    /**
     * Returns null when compression fails, which tells the upload tasks to send the raw bytes
     * instead.
     */
    public static byte[] gzipCompress(byte[] raw) {
        byte[] out = null;
        GZIPOutputStream gos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
             gos = new GZIPOutputStream(baos);
            gos.write(raw);
            gos.flush();
            // Closing before toByteArray writes the gzip trailer; without it the output would be
            // an incomplete stream. The second close in finally has no further effect.
            gos.close();
            out = baos.toByteArray();
        } catch (Exception e) {
            Log.e("Stats", e.getMessage());
            out = null;
        } finally {
            if (gos != null) {
                try {
                    gos.close();
                } catch (Exception e) {
                    Log.e("Stats", e.getMessage());
                }
            }
        }

        return out;
    }
}
