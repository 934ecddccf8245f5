/*
 * Keeps one RewardedAdManager per unit id in a static map and forwards every RewardedAd call to
 * its own RewardedAdImpl. It also holds a weak reference to the current activity, which
 * RewardedAdImpl prefers as its launch context. destroy removes the instance from the map, so the
 * next getInstance for that id builds a fresh one.
 */
package rewardedads;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RewardedAdManager implements RewardedAd {
    public static final Map<String, RewardedAdManager> instances = new HashMap<>();
    /**
     * Weak, so a stored activity can still be collected; getCurrentActivity then returns null.
     */
    public static WeakReference<Activity> currentActivity;
    public final RewardedAd delegate;
    public final String placementId;

    public RewardedAdManager(String unitId) {
        this.placementId = unitId;
        this.delegate = new RewardedAdImpl(unitId);
    }

    public static void setCurrentActivity(Activity activity) {
        // A null activity leaves the previous reference in place.
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    public static Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = currentActivity;
        return weakReference == null ? null : weakReference.get();
    }

    public static RewardedAdManager getInstance(String unitId) {
        RewardedAdManager instance;
        Map<String, RewardedAdManager> map = instances;
        // Lookup and insertion happen under the map lock, so concurrent callers get the same
        // instance for an id.
        synchronized (map) {
            instance = map.get(unitId);
            if (instance == null) {
                instance = new RewardedAdManager(unitId);
                map.put(unitId, instance);
            }
        }
        return instance;
    }

    @Override
    public boolean isReady() {
        return this.delegate.isReady();
    }

    @Override
    public void load() {
        this.delegate.load();
    }

    @Override
    public void show(String entryId) {
        this.delegate.show(entryId);
    }

    @Override
    public void setListener(RewardedAdListener listener) {
        this.delegate.setListener(listener);
    }

    @Override
    public void destroy() {
        Map<String, RewardedAdManager> map = instances;
        synchronized (map) {
            map.remove(this.placementId);
        }
        this.delegate.destroy();
    }
}
