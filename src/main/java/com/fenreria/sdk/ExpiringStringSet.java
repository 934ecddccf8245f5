/*
 * Holds a set of strings with an expiry time in epoch seconds and an associated URL; membership is
 * checked by a linear scan and expiry against the device clock.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

public class ExpiringStringSet {
  public String[] values;
  public int expiresAt;
  /**
   * URL of the entry's asset (video), which is also its download and cache key.
   */
  public String url;

  public String describe() {
    return this.url;
  }

  public boolean contains(String val) {
    if (this.values == null) {
      return false;
    }
    String[] array = this.values;
    int count = array.length;
    int i = 0;
    while (i < count) {
      String value = array[i];
      if (TextUtils.equals(value, val)) {
        return true;
      }
      i += 1;
    }
    return false;
  }

  public boolean isExpired() {
    // A value of zero or less means the set never expires.
    return (expiresAt > 0) && (System.currentTimeMillis() / 1000L >= this.expiresAt);
  }
}
