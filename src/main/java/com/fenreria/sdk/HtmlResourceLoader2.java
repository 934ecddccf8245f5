/*
 * Serves pages and their sub-resources. fetchAndOpen tries the network and falls back to the disk
 * copy when there is no response, and it returns a stream that a background reader thread fills.
 * For HTML requests that stream also keeps every byte read; once it is closed and complete, it
 * saves the body to disk and records it, with the resources it refers to, in a page index. loadUrl
 * must start each page load because it replaces htmlCache, the index that readFromDiskCache and
 * new caching streams add entries to. openFromCache and readResourceFromCache serve what earlier
 * loads stored, without a network request.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HtmlResourceLoader2 {
    private static final String TAG = "q2";

    private Context context;
    private OfflineConfigManager store;
    private OfflineStore diskCache;
    private OfflineFetcher httpClient;
    /**
     * Index of the page currently loading. Every loadUrl call replaces it, and it stays null until
     * the first one.
     */
    private IndexStore htmlCache;

    public HtmlResourceLoader2(Context context, OfflineConfigManager store, OfflineFetcher httpClient, OfflineStore diskCache) {
        this.context = context;
        this.store = store;
        this.httpClient = httpClient;
        this.diskCache = diskCache;
    }

    // Reads the source on a background thread and hands out the buffered bytes.
    private static class PrefetchInputStream extends InputStream {
        /**
         * One filled read buffer. length counts the valid bytes at the front of data, which can be
         * fewer than its 1024 slots.
         */
        private static class Chunk {
            private int length;
            private byte[] data;

            Chunk(byte[] data, int length) {
                this.data = data;
                this.length = length;
            }

            int getLength() {
                return this.length;
            }

            byte[] getData() {
                return this.data;
            }
        }

        private InputStream source;
        private LinkedList<Chunk> chunks = new LinkedList<>();
        private Chunk currentChunk;
        /**
         * Index of the last byte returned from currentChunk. It is -1 right after a chunk is
         * taken, so the next read pre-increments it to 0.
         */
        private int chunkPos;
        private int bufferedBytes = 0;
        private int bytesRead;

        /**
         * Guards the chunk queue, eof and the chunk cursor between the consumer and the reader
         * thread, and is the monitor read() waits on for new data.
         */
        private final Object lock = new Object();
        private boolean eof = false;
        private volatile Thread readerThread;
        private HttpClient.HttpResponse response;

        PrefetchInputStream(HttpClient.HttpResponse response) {
            this.response = response;
            source = response.getStream();

            // The reader starts as soon as the stream is built, so the body is pulled in before
            // the first read call.
            readerThread = new Thread(new SourceReaderTask(), "Source reader for ");
            readerThread.start();
        }

        @Override
        public void close() throws IOException {
            super.close();

            // Dropping the queue first makes the reader thread discard its next chunk and exit,
            // and makes later read() calls return -1.
            releaseBuffers();

            // Failures are ignored so that the response is still released and close() does not
            // throw for them.
            try {
                source.close();
            } catch (Exception e) {
            }

            try {
                response.release();
            } catch (Exception e) {
            }
        }

        /**
         * Only the single-byte read is implemented. InputStream's array reads call it byte by
         * byte, which is also how CachingInputStream sees every byte.
         */
        @Override
        public int read() {
            // releaseBuffers sets this to null after the end has been consumed or the stream has
            // been closed.
            if (chunks == null) {
                return -1;
            }

            // first try: from current chunk
            int b = readChunkByte();
            if (b >= 0)
                return b;

            // second try: wait for the reader thread, then read again
            synchronized (lock) {
                // Waits while no chunk is queued and the reader thread has not reached the end; the
                // thread notifies after each chunk and once at the end.
                while (!eof && chunks != null && chunks.isEmpty()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            b = readChunkByte();
            if (b >= 0)
                return b;
            else {
                // Once the reader has finished and nothing is left, the buffers are released so
                // later calls return -1 at once.
                if (eof)
                    releaseBuffers();
                return -1;
            }
        }

        Map<String, List<String>> getHeaders() {
            if (response == null)
                return null;

            return response.getHeaders();
        }

        private void advanceChunk() {
            synchronized (lock) {
                if ((currentChunk == null || chunkPos >= currentChunk.getLength() - 1)
                        && chunks.size() > 0) {
                    chunkPos = -1;
                    currentChunk = chunks.removeFirst();
                }
            }
        }

        private int readChunkByte() {
            advanceChunk();

            // read
            if (currentChunk != null && chunkPos < currentChunk.getLength() - 1) {
                bytesRead++;
                // Masking with 0xff turns a negative byte such as (byte) 0xF0 into 240, so -1
                // remains only the end-of-stream signal.
                return currentChunk.getData()[++chunkPos] & 0xff;
            }

            return -1;
        }

        // Runs on the reader thread: copies the source into chunks until it ends.
        private void pumpSource() {
            while (true) {
                // A new array is needed on each pass because queued chunks keep a reference to it;
                // reusing one would overwrite bytes not yet read.
                byte[] buff = new byte[1024];
                int n = 0;
                try {
                    n = source.read(buff);
                } catch (IOException e) {
                    synchronized (lock) {
                        eof = true;
                        lock.notify();
                    }
                    return;
                }

                synchronized (lock) {
                    if (n > 0) {
                        // chunks is null once the stream is closed; the data is then dropped.
                        LinkedList<Chunk> list = chunks;
                        if (list == null) {
                            return;
                        }
                        list.addLast(new Chunk(buff, n));
                        bufferedBytes += n;
                        lock.notify();
                    } else {  // n <= 0
                        eof = true;
                        lock.notify();
                        return;
                    }
                }
            }
        }

        private void releaseBuffers() {
            chunks = null;
            currentChunk = null;
        }

        private class SourceReaderTask implements Runnable {
            @Override
            public void run() {
                pumpSource();
            }
        }

    }

    // Keeps a copy of the bytes read and stores it in the disk cache once the stream is closed.
    private class CachingInputStream extends PrefetchInputStream {
        private String url;
        private byte[] buffer;
        private int written = 0;
        /**
         * Content length from the response. It is -1 when unknown, which commitToCache then
         * accepts once the end has been read.
         */
        private long expectedLength;
        private boolean complete = false;
        /**
         * Captured at construction, so a later loadUrl that replaces htmlCache does not redirect
         * this page's entries.
         */
        private IndexStore index;

        CachingInputStream(String url, HttpClient.HttpResponse response) {
            super(response);
            this.url = url;
            this.index = htmlCache;
            this.expectedLength = response.getContentLength();
            buffer = new byte[10 * 1024];
        }

        @Override
        public void close() throws IOException {
            super.close();
            commitToCache();
        }

        private void commitToCache() {
            // Stores only when the length equals the bytes read, or is unknown (-1) and the end of
            // the stream was reached, so a partly read body is never stored; an empty body is never
            // stored.
            if ((expectedLength == -1 && complete) || expectedLength == written) {
                if (written == 0)
                    return;

                // Saving runs on its own thread, so close() does not wait for disk writes or for
                // the resource scan.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Trims the growing buffer to the bytes actually read.
                        byte[] data = Arrays.copyOf(buffer, written);
                        String fp = diskCache.saveResource(url, data);
                        // record the saved file in the index
                        IndexStore.AssetConfig asset = new IndexStore.AssetConfig();
                        asset.setUrl(url);
                        asset.setFilePath(fp);
                        asset.setCreateTime(System.currentTimeMillis());
                        asset.setCacheTime(System.currentTimeMillis());
                        index.addAsset(asset);

                        // index the resources the page refers to
                        indexResources(url, data, index);
                    }
                }.start();
            }
        }

        @Override
        public int read() {
            int b = super.read();
            if (b >= 0) {
                appendByte((byte) b);
            } else {
                // Any -1 from the base read, whether at the end of data or on a closed stream,
                // marks the body complete.
                complete = true;
            }

            return b;
        }

        private void appendByte(byte b) {
            // Grows by a fixed 4 KiB when full: the 10 KiB start becomes 14 KiB on byte 10241,
            // then 18 KiB, and so on.
            if (written >= buffer.length) {
                int newLength = buffer.length + 4 * 1024;
                buffer = Arrays.copyOf(buffer, newLength);
            }

            buffer[written++] = b;
        }
    }

    public InputStream openFromCache(String url) {
        // An unexpired disk copy is served first. Failing that, a copy still counted fresh by its
        // page config is served; otherwise the result is null, with no network request.
        if (!diskCache.isCacheExpired(url)) {
            InputStream stream = readFromDiskCache(url);
            if (stream != null)
                return stream;
        }

        IndexStore config = store.getConfig(url);
        if (OfflineManager.isConfigFresh(config)) {
            InputStream stream = readFromDiskCache(url);
            if (stream != null)
                return stream;
        }

        return null;
    }

    public InputStream readResourceFromCache(String rootUrl, String asset) {
        // look up the resource in the index of the page
        IndexStore webCache = store.getConfig(rootUrl);
        if (webCache == null) {
            return null;
        }
        IndexStore.AssetConfig assetConfig = webCache.getAsset(asset);
        if (assetConfig == null) {
            Log.e(TAG, String.format("readResourceFromCache error: not found resource '%s' in html '%s", asset, rootUrl));
            return null;
        }
        String path = assetConfig.getFilePath();
        if (path == null) {
            Log.e(TAG, "readResourceFromCache error: not found cache.");
            return null;
        }
        File file = new File(path);
        // Only an existing, non-empty regular file is served, and the caller owns the returned
        // stream and must close it.
        if (!file.exists() || !file.isFile() || file.length() == 0) {
            return null;
        }

        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public InputStream loadUrl(String url, Map<String, String> headers, boolean isHtmlRequest) {
        // Each load starts a new index for the page, replacing whatever the previous load
        // collected.
        htmlCache = new IndexStore();
        htmlCache.setUrl(UrlUtils.stripQuery(url));
        return fetchAndOpen(url, headers, isHtmlRequest);
    }

    private void indexResources(String url, byte[] data, IndexStore pageIndex) {
        Set<String> resources = HtmlResourceLoader.extractResources(url, data, null);
        IndexStore conf = store.getConfig(url);

        // Entries for resources come from the config already stored for this URL. Resources it
        // lacks get a placeholder, and the page index is saved with all of them.
        for (String resource : resources) {
            IndexStore.AssetConfig asset = new IndexStore.AssetConfig();
            asset.setUrl(resource);
            if (conf != null) {
                asset = conf.getAsset(resource);
            } else {
                asset = null;
            }
            if (asset != null) {
                pageIndex.putAsset(resource, asset);
            } else {
                // not cached yet: keep a placeholder entry
                pageIndex.putPlaceholder(resource, null, 0);
            }
        }

        store.saveConfig(pageIndex);
    }

    private InputStream readFromDiskCache(String url) {
        File file = diskCache.getCachedFile(url);
        if (file == null || !file.exists() || !file.isFile() || file.length() == 0) {
            return null;
        }

        try {
            FileInputStream fileInputStream = new FileInputStream(file);

            // A disk hit during a page load is recorded in that load's index.
            if (htmlCache != null) {
                IndexStore.AssetConfig asset = new IndexStore.AssetConfig();
                asset.setUrl(url);
                asset.setFilePath(file.getPath());
                htmlCache.addAsset(asset);
            }
            // update the access time of the file
            OfflineWebCache.touchFile(file);

            return fileInputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private InputStream fetchAndOpen(String url, Map<String, String> headers, boolean isHtmlRequest) {
        HttpClient.HttpResponse response = httpClient.fetchHtml(context, url, headers, 5*1000);
        if (response == null) {
            // With no response at all, the method falls back to whatever copy is on disk.
            return readFromDiskCache(url);
        } else {
            Map<String,List<String>> serverHeaders = response.getHeaders();

            // For 304 the disk copy is served with refreshed headers and cache time. The response
            // body is not needed, so it is released at once; if the copy is gone, the result is
            // null.
            if (response.getCode() == 304) {
                InputStream stream = readFromDiskCache(url);
                if (stream != null) {
                    diskCache.writeHeaders(url, serverHeaders);

                    IndexStore config = store.getConfig(url);
                    if (config != null && config.getHtmlAssetConfig() != null) {
                        config.getHtmlAssetConfig().setCacheTime(System.currentTimeMillis());
                        store.saveConfig(config);
                    }
                }

                response.release();

                return stream;
            }

            if (response.getCode() >= 200 && response.getCode() < 300) {
                if (response.getStream() == null) {
                    response.release();
                    return null;
                }

                // The returned stream now owns the response and releases it on close. Only HTML
                // bodies are captured for the cache.
                if (isHtmlRequest) {
                    diskCache.writeHeaders(url, serverHeaders);
                    return new CachingInputStream(url, response);
                } else {
                    return new PrefetchInputStream(response);
                }
            }

            // Any other status, for example 404 or 500, yields null without trying the disk copy.
            response.release();
            return null;
        }
    }

}
