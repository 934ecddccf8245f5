/*
 * Forwards Custom Tabs service connect and disconnect events to a callback it does not own. Once
 * the callback has been garbage collected, the events are dropped silently.
 */
package com.fenreria.sdk;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * Passes connection changes to the callback, held weakly so the connection does not keep it.
 */
public class TabsServiceConnection extends CustomTabsServiceConnection {
    public final WeakReference<CustomTabsConnectionCallback> callbackRef;

    public TabsServiceConnection(CustomTabsConnectionCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        // The reference is read once, so the null check and the call see the same object.
        CustomTabsConnectionCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        CustomTabsConnectionCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onServiceDisconnected();
        }
    }
}
