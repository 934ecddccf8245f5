package com.safedk.android.internal;

import android.app.Application;

/**
 * Stand-in for SafeDK (injected by AppLovin's build plugin, not served by any registry): the
 * start-up hook. There is no ad-monitoring service to start here.
 */
public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
