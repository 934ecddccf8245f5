/*
 * Sends the SDK init call with the app key, nonce, timestamp, device, OS and language data. The
 * secret goes to HttpRequests.fetchSigned, and the reply is parsed as PublisherInfo.
 */
package com.fenreria.sdk;

import android.os.Build;

import java.util.Locale;

public class SdkInitRequest {

    public static RequestHandle initSdk(String appKey, String appSecret, String deviceId, ResultListener<PublisherInfo> listener) {
        EventParams params = new EventParams("https://api.sdkhost.example/api/ig/sdk/init");
        params.put("appKey", appKey);
        params.put("nonce", NetworkUtils2.randomString(6));
        params.put("timestamp", System.currentTimeMillis());
        params.put("deviceId", deviceId);
        params.put("sdkVersion", "2.1");
        // deviceId is reused as advertiserId.
        params.put("advertiserId", deviceId);
        // For example, a device reporting release 13 sends "android_13".
        params.put("os", "android_" + Build.VERSION.RELEASE);
        // Language code of the default locale, such as "en".
        params.put("language", Locale.getDefault().getLanguage());
        return HttpRequests.fetchSigned(params.getUrl(), params.toStringMap(), appSecret,
                new PathJsonDeserializer<>(PublisherInfo.class), listener);
    }
}
