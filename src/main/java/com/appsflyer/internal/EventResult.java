/*
 * Holds one event's name, response value, start and end times, result code and error, and logs
 * text with a shared static developer key masked out. When no key is set yet, logMasked first
 * tries to fill it from the AFb1vSDK configuration, then replaces the key before logging.
 */
package com.appsflyer.internal;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.appsflyer.AFLogger;

public final class EventResult {

    public String name;

    @VisibleForTesting
    private static String devKey;

    @NonNull
    public String value;

    public long startTime;

    public long endTime;

    public int resultCode;

    public Throwable error;

    /**
     * setDevKey recomputes this together with devKey, so the two stay in step.
     */
    @VisibleForTesting
    private static String maskedKey;

    public EventResult() {}

    // Keeps only the first and last characters of the key; the rest become '*'.
    public static void setDevKey(String str) {
        devKey = str;
        StringBuilder stringBuilder = new StringBuilder();
        // For "abcd" this gives "a**d"; a one-character key stays unmasked.
        for (int i = 0; i < str.length(); i++) {
            if (i == 0 || i == str.length() - 1) {
                stringBuilder.append(str.charAt(i));
            } else {
                stringBuilder.append("*");
            }
        }
        maskedKey = stringBuilder.toString();
    }

    // Logs the text with every occurrence of the dev key replaced by its masked form.
    public static void logMasked(String inAppEventType) {
        if (devKey == null) {
            String key = AFb1vSDK.valueOf().AFInAppEventType().i().registerClient;
            if (key != null) {
                setDevKey(key);
            }
        }
        String str = devKey;
        // If no key is found, the text is not logged at all.
        if (str != null) {
            AFLogger.afInfoLog(inAppEventType.replace(str, maskedKey));
        }
    }

    public EventResult(String eventName, String rawResponse, long startTime, long endTime, int responseCode, Throwable th) {
        this.name = eventName;
        this.value = rawResponse;
        this.startTime = startTime;
        this.endTime = endTime;
        this.resultCode = responseCode;
        this.error = th;
    }
}
