/*
 * Wraps android.util.Log behind one process-wide switch that every debug, info and error method
 * reads at call time, so a setEnabled call takes effect on the next log call. Most methods are
 * aliases that forward to log, info or logError, using the fixed tag "DebugLog" when none is
 * given. Messages pass through String.valueOf, so a null message is logged as "null" instead of
 * failing.
 */
package util;

import android.util.Log;

/** The app's one log switch: every method writes to logcat only while logging is enabled. */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    /**
     * Starts on, so everything is logged until setEnabled(false); volatile makes a change made on
     * one thread visible to calls on other threads without locking.
     */
    private static volatile boolean enabled = true;

    private DebugLog() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isLoggable() {
        return enabled;
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logTag(String tag, String message) {
        log(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        log(tag, message);
    }

    public static void print(String message) {
        log(TAG, message);
    }

    public static void print(String tag, String message) {
        log(tag, message);
    }

    public static void d(String message) {
        log(TAG, message);
    }

    public static void debug(String message) {
        log(TAG, message);
    }

    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    /**
     * Info level always goes under the fixed tag; there is no tag overload for it.
     */
    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void logInfo(String message) {
        info(message);
    }

    public static void logEvent(String message) {
        info(message);
    }

    public static void error(String message) {
        logError(TAG, message);
    }

    /**
     * The Throwable argument selects logError(String, Throwable), so "DebugLog" is both the tag
     * and the message text, followed by the stack trace.
     */
    public static void error(Throwable throwable) {
        logError(TAG, throwable);
    }

    public static void logError(String message) {
        logError(TAG, message);
    }

    public static void logError(Throwable throwable) {
        logError(TAG, throwable);
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void logError(String message, Throwable throwable) {
        if (enabled) {
            Log.e(TAG, String.valueOf(message), throwable);
        }
    }

    public static void logException(Throwable throwable) {
        logError(TAG, throwable);
    }

    public static void logException(String message, Throwable throwable) {
        logError(message, throwable);
    }
}
