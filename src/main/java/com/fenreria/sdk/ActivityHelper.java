package com.fenreria.sdk;

import android.content.Intent;

public class ActivityHelper {

    /**
     * A page told when it appears or disappears and when the app goes to the background or comes
     * back.
     */
    public interface LifecycleAware {
        void onAppear();

        void onDisappear();

        void onBackground();

        void onForeground();
    }

    /**
     * An activity that starts another for a result and hands the result to the listener.
     */
    public interface ActivityLauncher {
        void launchForResult(Intent intent, int requestCode, BrowserWebViewClient.ActivityResultListener listener);
    }
}
