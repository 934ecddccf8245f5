package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK (not served by any registry): no Tapjoy service is reachable here,
 * so connect reports failure through its listener and the SDK stays unconnected.
 */
public class Tapjoy {
    public static void setActivity(Activity activity) {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        if (listener != null) listener.onConnectFailure();
    }

    public static boolean isConnected() {
        return false;
    }

    public static void setUserID(String userId) {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
    }
}
