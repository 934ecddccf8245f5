/*
 * Maps URLs to files in an "offlineweb" folder under the app cache, and reports, deletes, touches
 * and orders those files.
 */
package com.fenreria.sdk;

import android.content.Context;

import java.io.File;
import java.util.Comparator;

public class OfflineWebCache {

  private static final String CACHE_FOLDER_NAME = "offlineweb";

  public static long getCacheSize(Context context) {
    return getDirectorySize(getCacheDirectory(context));
  }

  public static long getDirectorySize(String cacheDirectory) {
    if (cacheDirectory == null) {
      return 0L;
    }
    long size = 0L;
    File dir = new File(cacheDirectory);
    if (dir.exists() && dir.isDirectory()) {
      size = FileHelper.sizeOfDirectory(dir);
    }
    return size;
  }

  public static String getCachedPath(Context context, String url, boolean filterParams) {
    String dirPath = getCacheDirectory(context);
    return getFilePath(dirPath, url, filterParams);
  }

  public static String getFilePath(String dirPath, String url, boolean filterParams) {
    String fileName = buildFileName(url, filterParams);
    File file = new File(dirPath, fileName);
    // Returns the absolute path only when the file is already on disk, otherwise null.
    if (file.exists()) {
      return file.getAbsolutePath();
    }
    return null;
  }

  public static String buildFileName(String url, boolean stripQuery) {
    if (stripQuery) {
      url = UrlUtils.stripQuery(url);
    }
    String extension = FileExtensions.getExtension(url);
    // The name is the URL's hash in hex plus the extension from FileExtensions. A hash of 255 with
    // ".html" gives "ff.html", and a negative hash gives eight hex digits, "ffffffff" for -1.
    return Integer.toHexString(url.hashCode()) + extension;
  }

  public static synchronized void touchFile(File file) {
    long now = System.currentTimeMillis();
    file.setLastModified(now);
  }

  public static boolean deleteCachedFile(Context context, String fileName) {
    String cacheDirectory = getCacheDirectory(context);
    File file = new File(cacheDirectory, fileName);
    // True only when the file existed and was deleted.
    return file.exists() && file.delete();
  }

  public static String getCacheDirectory(Context context) {
    // The internal cache is preferred; the external cache is used only when getCacheDir returns
    // null.
    File cacheDir = (context.getCacheDir() != null) ? context.getCacheDir() : context.getExternalCacheDir();
    String offlineDir = cacheDir + File.separator + CACHE_FOLDER_NAME;
    File file = new File(offlineDir);
    if (!file.exists()) {
      // mkdir creates only the last folder, and if that fails this method returns null instead of
      // a path.
      boolean result = file.mkdir();
      if (!result) {
        return null;
      }
    }
    return offlineDir;
  }

  public static class LastModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File file, File other) {
      // Sorts oldest first; files that do not exist report lastModified 0 and sort to the front.
      if (file.lastModified() > other.lastModified()) {
        return 1;
      } else if (file.lastModified() == other.lastModified()) {
        return 0;
      } else {
        return -1;
      }
    }
  }
}
