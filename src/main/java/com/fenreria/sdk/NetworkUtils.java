/*
 * Answers three questions about the active network from ConnectivityManager: its type code,
 * whether it is available, and whether it is also connected. Each returns -1 or false when the
 * context, the service or the active network is missing.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return -1;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            // This is the ConnectivityManager type constant of the active network, such as
            // TYPE_WIFI or TYPE_MOBILE.
            return networkInfo.getType();
        }
        return -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null) && networkInfo.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Stricter than isNetworkAvailable, because the network must also report isConnected.
        return (networkInfo != null) && networkInfo.isAvailable() && networkInfo.isConnected();
    }
}
