/*
 * Keeps downloaded assets in an "adflyassets" folder under the app cache directory, each named by
 * a hash of its URL plus an extension. Files are moved in with addFile and looked up with
 * findFile, which refreshes the file's modification time, so the oldest-first trim removes the
 * least recently used files. The directory path is a static field set by the constructor and
 * shared by every instance, and getInstance creates a single instance lazily.
 */
package com.fenreria.sdk;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class AssetCache {

    public static AssetCache instance;

    public static String cacheDirPath = null;

    /**
     * Falls back to the external cache directory only when getCacheDir returns null; mkdir creates
     * just the last folder, so its parent must already exist.
     */
    public AssetCache(Context context) {
        if (context.getCacheDir() != null) {
            cacheDirPath = context.getCacheDir() + File.separator + "adflyassets";
        }else {
            cacheDirPath = context.getExternalCacheDir() + File.separator + "adflyassets";
        }
        File dir = new File(cacheDirPath);
        if(!dir.exists()){
            dir.mkdir();
        }
    }

    public static synchronized AssetCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AssetCache.class) {
                if (instance == null) {
                    instance = new AssetCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Equal URLs always map to the same name. Example: a URL whose hashCode is 255 gives "ff"
     * followed by the extension from FileExtensions; a negative hash gives eight hex digits.
     */
    public static String toCacheFileName(String url) {
        int hashCode = url.hashCode();
        String fileName = Integer.toHexString(hashCode);
        String ext = FileExtensions.getExtension(url);
        return fileName + ext;
    }


    public File findFile(String url) {
        String fileName = AssetCache.toCacheFileName(url);
        String filePath = cacheDirPath + File.separator + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            touch(file);
            return file;
        }
        return null;
    }

    /**
     * Moves sourceFile into the cache rather than copying it, so the caller's file is gone on
     * success. An older file for the same URL is deleted first so the rename can take its place.
     * Returns null when renameTo fails, and trims only after a successful move.
     */
    public File addFile(String url, File sourceFile) {
        String fileName = AssetCache.toCacheFileName(url);
        String filePath = cacheDirPath + File.separator + fileName;
        File newFile = new File(filePath);
        if (newFile.exists()) {
            newFile.delete();
        }
        boolean success = sourceFile.renameTo(newFile);
        if (success) {
            trimCache();
            return newFile;
        } else {
            return null;
        }
    }

    public static final int CACHE_TRIM_SIZE = 150 * 1024 * 1024;
    public synchronized void trimCache() {
        File dir = new File(cacheDirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        int cacheSizeBytes = 0;
        for (int i = 0; i < files.length; ++i) {
            long fileSizeLong = files[i].length();
            cacheSizeBytes += (int) fileSizeLong;
        }
        if (cacheSizeBytes > CACHE_TRIM_SIZE) {
            final double percent = 0.40;
            // Removes 40% of the files plus one, oldest first: 10 files give (int)(10 * 0.4 + 1) =
            // 5, and one file gives 1.
            int number = (int) (files.length * percent + 1);

            Arrays.sort(files, new AssetCache.LastModifiedComparator());

            for (int j = 0; j < number; j++) {
                files[j].delete();
            }
        }
    }

    public final synchronized void touch(File file) {
        long mtime = System.currentTimeMillis();
        file.setLastModified(mtime);
    }

    /**
     * Orders files by ascending modification time, so index 0 after sorting is the oldest.
     */
    public static class LastModifiedComparator implements Comparator<File> {

        @Override
        public int compare(File leftFile, File rightFile) {
            if (leftFile.lastModified() > rightFile.lastModified()) {
                return 1;
            } else if (leftFile.lastModified() == rightFile.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    public String getCacheDirPath() {
        return cacheDirPath;
    }
}
