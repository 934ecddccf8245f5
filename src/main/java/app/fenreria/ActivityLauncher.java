package app.fenreria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    /**
     * Starts the activity, as a new task from a context that is not an Activity.
     */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            FenreRiaLog.error("ActivityLauncher", "start failed: " + e);
        }
    }
}
