package com.safedk.android.utils;

import android.util.Log;

/** Stand-in for SafeDK (not served by any registry): its trace logger, writing to logcat. */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
