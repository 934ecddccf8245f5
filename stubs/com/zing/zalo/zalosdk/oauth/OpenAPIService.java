package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;

/**
 * Stand-in for the Zalo SDK (not served by any registry): Zalo sign-in is not rebuilt here, so a
 * share reports "not logged in" through its callback and posts nothing.
 */
public class OpenAPIService {
    private static final OpenAPIService INSTANCE = new OpenAPIService();

    public static OpenAPIService getInstance() {
        return INSTANCE;
    }

    public void shareFeed(Activity activity, FeedData data, ZaloPluginCallback callback) {
        if (callback != null) callback.onResult(false, -1, "not logged in to Zalo", null);
    }
}
