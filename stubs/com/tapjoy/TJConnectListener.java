package com.tapjoy;

/** Stand-in for the Tapjoy SDK (not served by any registry): the connect result callback. */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
