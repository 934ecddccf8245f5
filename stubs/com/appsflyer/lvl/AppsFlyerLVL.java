package com.appsflyer.lvl;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's licence verification library (com.appsflyer:lvl, not served by any registry), which the
 * AppsFlyer SDK calls when it logs an event. There is no licence service here: every check is refused through the
 * listener, as a licence server that can't be reached would.
 */
public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("no licence service"));
    }
}
