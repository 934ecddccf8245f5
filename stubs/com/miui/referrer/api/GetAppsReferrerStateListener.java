package com.miui.referrer.api;

/**
 * Stand-in for the listener of Xiaomi's GetApps install-referrer library (not served by any
 * registry), which the AppsFlyer SDK links against. Only this type is here: the SDK looks its
 * client up by name, finds none and skips the Xiaomi referrer, as on a phone without it; the JVM,
 * unlike Android, will not load the SDK's start-up classes while this type is missing.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
