package app.fenreria;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdkcore.ActivityHolder;

/**
 * Follows the app's activities: in the foreground while one is started. Listeners hear the
 * changes; the last resumed activity goes to the holder, and each resume retries the SDK's init.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    public final ActivityHolder activityHolder = new ActivityHolder();
    public int startedCount;

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activities started before the tracker was registered are not counted.
        if (startedCount > 0 && --startedCount == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityHolder.set(activity);
        AdSdk.getInstance().init();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
