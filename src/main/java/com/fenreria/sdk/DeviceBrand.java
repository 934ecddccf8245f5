/*
 * Detects Flyme builds and Xiaomi devices from Build fields. Each answer is cached in a static
 * Boolean, and later calls reuse it while the cache stays set.
 */
package com.fenreria.sdk;

import android.os.Build;
import android.text.TextUtils;

public class DeviceBrand {
    public static Boolean xiaomiCache;
    public static Boolean flymeCache;

    public static boolean isFlyme() {
        if (flymeCache == null) {
            // Matches "flyme" anywhere in the lowercased display string; a null DISPLAY counts as
            // not Flyme.
            flymeCache = Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
        }
        return flymeCache;
    }

    public static boolean isXiaomi() {
        if (xiaomiCache == null) {
            String manufacturer = Build.MANUFACTURER;
            // Lowercasing lets "Xiaomi" match. A null manufacturer stays null, and
            // TextUtils.equals then compares it as unequal.
            manufacturer = manufacturer != null ? manufacturer.toLowerCase() : manufacturer;
            xiaomiCache = TextUtils.equals(manufacturer, "xiaomi");
        }
        return xiaomiCache;
    }


}
