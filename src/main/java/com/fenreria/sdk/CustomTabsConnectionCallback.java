/*
 * Receives a Custom Tabs client on connect and a notice on disconnect.
 */
package com.fenreria.sdk;

import androidx.browser.customtabs.CustomTabsClient;

public interface CustomTabsConnectionCallback {

    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
