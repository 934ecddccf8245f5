/*
 * Pairs the Application with its SharedPreferences and a concurrent cache. It reports the first
 * session when a value read from those preferences equals zero.
 */
package com.appsflyer.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionState {

    public final Map<String, Object> cache = new ConcurrentHashMap<>();

    public final Application application;

    public final SharedPreferences prefs;

    public SessionState(Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        this.application = (Application) context.getApplicationContext();
        this.prefs = AFb1vSDK.AFInAppEventParameterName(application);
    }

    public final boolean isFirstSession() {
        AFb1vSDK.valueOf();
        return AFb1vSDK.AFInAppEventType(new AFd1pSDK(this.prefs), false) == 0;
    }
}
