package com.garlelio.gainer.rwapp.utils;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

/**
 * The app's cache folders (internal and external): their size as text, and clearing them.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /** Size of both cache folders, e.g. "0B", "512B", "1.25MB". */
    public static String getCacheSizeText(Context context) {
        long size = FileUtils.getLength(context.getCacheDir()) + FileUtils.getLength(context.getExternalCacheDir());
        return ConvertUtils.byte2FitMemorySize(size, size < 1024 ? 0 : 2);
    }

    public static void clearAppCache(Context context) {
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
    }
}
