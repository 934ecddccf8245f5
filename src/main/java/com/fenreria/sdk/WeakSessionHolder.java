/*
 * Wraps the session in a WeakReference that is neither stored nor returned.
 */
package com.fenreria.sdk;

import androidx.browser.customtabs.CustomTabsSession;

import java.lang.ref.WeakReference;

public class WeakSessionHolder {

  public static void hold(CustomTabsSession session) {
    new WeakReference<>(session);
  }

}
