/*
 * Holds fixed log and error texts as static strings.
 */
package com.appsflyer.internal;

/**
 * The fields are not final, so any code can reassign them.
 */
public final class Messages {
    public static String timeoutMessage = "Event timeout. Check 'minTimeBetweenSessions' param";
    public static String skippingEventMessage = "Skipping event because 'isStopped' is true";
    public static String statusFailureMessage = "Status code failure";
    public static String noDevKeyMessage = "No dev key";
}
