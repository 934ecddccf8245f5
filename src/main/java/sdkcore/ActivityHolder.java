/*
 * Holds one activity weakly, so it can still be garbage-collected; get returns null before any set
 * and once it has been collected.
 */
package sdkcore;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The app's last resumed activity, held weakly.
 */
public class ActivityHolder {
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public Activity get() {
        return activity.get();
    }

    public void set(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
