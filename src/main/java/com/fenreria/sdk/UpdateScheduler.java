/*
 * Refreshes cached offline pages in the background. Lifecycle callbacks count started activities,
 * and update runs when that count drops to zero and more than two hours have passed since
 * startMillis. update collects stored configs that have an HTML file, orders them by file age and
 * filters them. It then hands up to five to the loader one at a time. The updating flag stays set
 * from the start of a run until the last prefetch callback returns.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UpdateScheduler {

  public static final String TAG = "s2";
  /**
   * Two hours in milliseconds, measured from startMillis.
   */
  private static final long REFRESH_INTERVAL = 2 * 60 * 60 * 1000;
  /**
   * One hour; isRecent treats a page cached more recently than this as fresh.
   */
  private static final long FRESH_THRESHOLD = 60 * 60 * 1000L;
  private static final int MAX_BATCH = 5;
  public boolean updating;
  public long lastUpdateMillis;
  public long startMillis;
  public OfflineConfigManager store;
  public Context context;
  public OfflineManager loader;
  public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

    public int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
      startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
      startedCount--;
      // the app went to the background: refresh if the last refresh is old enough
      if (startedCount <= 0) {
        long now = System.currentTimeMillis();
        // startMillis starts at 0, so the first time the app goes to the background the check
        // passes and a refresh runs.
        if (now - startMillis > REFRESH_INTERVAL) {
          startMillis = now;
          update();
        }
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
  };

  public UpdateScheduler(Application application,
                         OfflineManager loader,
                         OfflineConfigManager store) {
    if (application != null) {
      this.context = application.getApplicationContext();
      // Callbacks are registered only for a non-null application with a valid context; otherwise
      // nothing starts a background refresh.
      if (ContextUtils.isValid(context)) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
      }
    }
    this.loader = loader;
    this.store = store;
  }

  public static boolean isRecent(IndexStore item) {
    if (item == null) {
      return false;
    }
    IndexStore.AssetConfig assetConfig = item.getHtmlAssetConfig();
    if (assetConfig == null) {
      return false;
    }
    // For a page cached 30 minutes ago, diffMillis is 1800000, below 3600000, so it counts as
    // recent.
    long diffMillis = System.currentTimeMillis() - assetConfig.getCacheTime();
    return diffMillis < FRESH_THRESHOLD;
  }

  public final void updateNext(final Iterator<IndexStore> iterator) {
    if (!iterator.hasNext()) {
      setUpdating(false);
      return;
    }
    final IndexStore item = iterator.next();
    // Each result, success or failure, starts the next prefetch, so pages load one after another
    // and one failure does not stop the run.
    loader.prefetchHtml(item.getUrl(), new HtmlResourceLoader.LoadCallback() {
      @Override
      public void onSuccess(final String url, final String path) {
        updateNext(iterator);
      }

      @Override
      public void onFailure(final String msg) {
        updateNext(iterator);
      }
    });
  }

  public final void setUpdating(boolean state) {
    this.updating = state;
  }

  public boolean isUpdating() {
    return updating;
  }

  /** Sorts the cached pages by age, drops those that need no refresh and prefetches the first MAX_BATCH of the rest in turn. */
  public synchronized void update() {
    if (isUpdating()) {
      Log.e(TAG, "already updating.");
      return;
    }
    if (!NetworkUtils.isNetworkAvailable(context)) {
      Log.e(TAG, "network not avaliable.");
      return;
    }
    setUpdating(true);
    lastUpdateMillis = System.currentTimeMillis();
    // Set here only when the lifecycle trigger has not set it yet, so a direct first call also
    // starts the two-hour interval.
    if (startMillis == 0L) {
      startMillis = lastUpdateMillis;
    }
    Collection<IndexStore> items = store.getAllConfigs();
    List<File> files = new LinkedList<>();
    Map<String, String> pathToUrlMap = new HashMap<>();
    for (IndexStore item : items) {
      String path = (item.getHtmlAssetConfig() != null) ? item.getHtmlAssetConfig().getFilePath() : null;
      if (path != null) {
        files.add(new File(path));
        pathToUrlMap.put(path, item.getUrl());
      }
    }
    Collections.sort(files, new OfflineWebCache.LastModifiedComparator());
    List<IndexStore> resultList = new ArrayList<>();
    for (File file : files) {
      // Configs are rebuilt in file-age order, so resultList is oldest first; a null config is
      // skipped.
      String url = pathToUrlMap.get(file.getAbsolutePath());
      IndexStore item = store.getConfig(url);
      if (item != null) {
        resultList.add(item);
      }
    }
    Iterator<IndexStore> iterator = resultList.iterator();
    while (iterator.hasNext()) {
      IndexStore item = iterator.next();
      // An item stays in the list when isValid() is false, or when it is older than an hour and
      // needsRefresh returns true; every other item is removed.
      if (!item.isValid()) {
        continue;
      }
      if (!isRecent(item)) {
        if (loader.needsRefresh(item)) {
          continue;
        }
      }
      iterator.remove();
    }
    // With eight items left, the five oldest are prefetched and the other three wait for a later
    // run; an empty list ends at once with updating cleared.
    int max = Math.min(resultList.size(), MAX_BATCH);
    List<IndexStore> subList = resultList.subList(0, max);
    updateNext(subList.iterator());
  }
}
