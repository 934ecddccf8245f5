package com.zing.zalo.zalosdk.oauth;

/** Stand-in for the Zalo SDK (not served by any registry): the result of a share. */
public interface ZaloPluginCallback {
    void onResult(boolean success, int errorCode, String message, String data);
}
