package com.safedk.android.utils;

import android.util.Log;

/**
 * Stands in for SafeDK's instrumentation logger (com.safedk.android.utils.Logger), which SafeDK's
 * build plugin injects and no registry serves: it writes the trace line to the debug log.
 */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
