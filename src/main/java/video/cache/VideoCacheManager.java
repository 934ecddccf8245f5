/*
 * Per-widget-id manager that keeps a placement's AdPool refilled. It drops expired pool entries
 * and asks the loader to preload when the pool is below the config's height, checking after each
 * finished download and on a periodic timer that lifecycle events start and stop. The timer starts
 * only once a caller has received an ad, and its loader, pool and config are injected by
 * VideoAdLoaderManager and VideoAdLoader.
 */
package video.cache;

import androidx.annotation.NonNull;

import app.fenreria.AdSdk;
import app.fenreria.AppLifecycleTracker;
import app.fenreria.FenreRiaLog;
import app.fenreria.LifecycleListener;

import com.fenreria.sdk.ExpiringStringSet;
import com.fenreria.sdk.WidgetConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


public class VideoCacheManager {
    /**
     * Registry shared by all placements; getInstance synchronizes on it so each widget id maps to
     * one instance.
     */
    public static final Map<String, VideoCacheManager> instances = new HashMap<>();

    public static VideoCacheManager getInstance(String widgetId) {
        synchronized (instances) {
            VideoCacheManager instance = instances.get(widgetId);
            if (instance != null) {
                return instance;
            }
            instance = new VideoCacheManager(widgetId);
            instances.put(widgetId, instance);
            return instance;
        }
    }

    public VideoAdLoader loader;
    public AdPool cache;
    public WidgetConfig preloadConfig = new WidgetConfig();
    public Disposable preloadTimer;
    public final String logTag;

    public VideoCacheManager(String widgetId) {
        logTag = "VideoAdCacheManager-" + widgetId;
        // Foreground sweeps expired entries and restarts the timer; background stops it. Without a
        // tracker, lifecycle events drive no timer.
        AppLifecycleTracker lifecycle = AdSdk.getInstance().getLifecycleTracker();
        LifecycleListener listener = new LifecycleListener() {
            @Override
            public void onForeground() {
                removeExpired();
                startPreloadTimer();
            }

            @Override
            public void onBackground() {
                stopTimer();
            }
        };

        if (lifecycle != null) {
            lifecycle.addListener(listener);
        } else {
            FenreRiaLog.error(logTag, "init AppLifecycleTracker is null." + widgetId);
        }
    }

    private void onPreloadTick(Long seq) {
        checkPreload();
    }

    public final void removeExpired() {
        if (cache == null) {
            FenreRiaLog.error(logTag, "checkCache, cache not inited");
            return;
        }
        // Iterates a copy from getAll so removeAd can change the pool mid-loop.
        List<ExpiringStringSet> ads = cache.getAll();
        for (ExpiringStringSet ad : ads) {
            if (ad.isExpired()) {
                cache.removeAd(ad);
            }
        }
    }

    public void setPreloadConfig(@NonNull WidgetConfig config) {
        this.preloadConfig = config;
    }

    public void setCache(AdPool cache) {
        this.cache = cache;
    }

    public void setLoader(VideoAdLoader loader) {
        this.loader = loader;
    }

    public void checkPreload() {
        // Expired entries are dropped first so they do not count toward the size check.
        removeExpired();
        if (cache == null) {
            FenreRiaLog.error(logTag, "checkPreload, cache not inited");
            return;
        }

        if (loader == null) {
            FenreRiaLog.error(logTag, "checkPreload, loader not inited");
            return;
        }

        // With height 3, a pool of 2 triggers a preload and a pool of 3 does not; a preload
        // already running ignores the call.
        if (cache.getSize() < preloadConfig.getHeight()) {
            loader.preload();
        }
    }

    public WidgetConfig getPreloadConfig() {
        return preloadConfig;
    }

    public final void startPreloadTimer() {
        if (!loader.isCacheReady()) {
            return;
        }
        // Values below 10 start no timer; 30 schedules a check every 30 seconds, the first after
        // 30 seconds.
        int period = preloadConfig.getPriority();
        if (period < 10) {
            return;
        }

        // Any existing timer is disposed first so restarts do not stack subscriptions.
        if (preloadTimer != null) {
            preloadTimer.dispose();
        }

        // Periodically re-checks the preload state, period in seconds
        preloadTimer = Observable.interval(period, period, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(this::onPreloadTick);
    }

    public final void stopTimer() {
        if (preloadTimer != null) {
            preloadTimer.dispose();
            preloadTimer = null;
        }
    }

    /**
     * Starts the timer only when none runs and the tracker reports foreground; calls made in the
     * background wait for onForeground.
     */
    public void ensureTimerRunning() {
        if (preloadTimer != null) {
            return;
        }

        AppLifecycleTracker lifecycle = AdSdk.getInstance().getLifecycleTracker();
        if (lifecycle != null && lifecycle.isForeground()) {
            startPreloadTimer();
        }
    }
}
