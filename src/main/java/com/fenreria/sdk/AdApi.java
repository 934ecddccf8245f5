/*
 * Builds the parameter sets for three ad query endpoints and hands each one to
 * HttpRequests.fetchSigned. Each call also passes the app secret, a PathJsonDeserializer for the
 * expected bean type and the caller's listener. The three methods differ only in URL and result
 * class. Credentials come from AdSdk's config, and device data comes from SdkConstants.gaid and
 * NetworkUtils2. Each method returns the RequestHandle that fetchSigned gives back.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.fenreria.AdSdk;
import app.fenreria.SdkConstants;
import com.fenreria.sdk.interactive.bean.RandomInteractiveAdBean;
import app.bean.InteractiveAdBean;
import app.bean.PopupBannerBean;

public class AdApi {

    /**
     * Queries the popup banner endpoint and parses the reply as PopupBannerBean.
     */
    public static RequestHandle queryPopupBanner(Context context, String widgetId, final ResultListener<PopupBannerBean> listener) {
        String appKey = AdSdk.getSdkConfig().getAppInfo().getAppKey();
        String appSecret = AdSdk.getSdkConfig().getAppInfo().getAppSecret();
        // An empty key or secret is only logged; the request is still built and sent with whatever
        // values were read.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            Log.e("AdSdk", "error: appKey or appSecret is empty");
        }

        EventParams params = new EventParams("https://api.sdkhost.example/api/ig/sdk/popupbanner/query");
        params.put("appKey", appKey);
        // Six random characters from NetworkUtils2.ALPHABET, such as "aZ3k9Q", are sent together
        // with the millisecond timestamp.
        params.put("nonce", NetworkUtils2.randomString(6));
        params.put("timestamp", System.currentTimeMillis());
        // The same gaid value is sent under both deviceId and advertiserId.
        params.put("deviceId", SdkConstants.gaid);

        // Yields "wifi", "3G", "2G/4G", or an empty string when there is no active connection.
        params.put("network", NetworkUtils2.getNetworkName(context));
        params.put("sdkVersion", "2.1");
        params.put("advertiserId", SdkConstants.gaid);
        // The widget id is sent as an integer: "12" becomes 12. A non-numeric value such as "w12"
        // makes parseInt throw, and the key is left out without any log.
        if(!TextUtils.isEmpty(widgetId)) {
            try {
                params.put("widgetId", Integer.parseInt(widgetId));
            } catch(Exception e) {}
        }
        // The URL, the params as a string map and the secret go to fetchSigned separately; the
        // secret is never put into params.
        return HttpRequests.fetchSigned(params.getUrl(), params.toStringMap(), appSecret,
                new PathJsonDeserializer<PopupBannerBean>(PopupBannerBean.class), listener);
    }

    /**
     * Ad query against the v1 endpoint, parsed into InteractiveAdBean.
     */
    public static RequestHandle queryAds(Context context, String widgetId, final ResultListener<InteractiveAdBean> listener) {
        String appKey = AdSdk.getSdkConfig().getAppInfo().getAppKey();
        String appSecret = AdSdk.getSdkConfig().getAppInfo().getAppSecret();
        // Same credential handling as queryPopupBanner; only the endpoint and the result type
        // differ.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            Log.e("AdSdk", "error: appKey or appSecret is empty");
        }

        EventParams params = new EventParams("https://api.sdkhost.example/api/ig/sdk/query");
        params.put("appKey", appKey);
        params.put("nonce", NetworkUtils2.randomString(6));
        params.put("timestamp", System.currentTimeMillis());
        params.put("deviceId", SdkConstants.gaid);

        params.put("network", NetworkUtils2.getNetworkName(context));
        params.put("sdkVersion", "2.1");
        params.put("advertiserId", SdkConstants.gaid);
        if(!TextUtils.isEmpty(widgetId)) {
            try {
                params.put("widgetId", Integer.parseInt(widgetId));
            } catch(Exception e) {}
        }
        return HttpRequests.fetchSigned(params.getUrl(), params.toStringMap(), appSecret,
                new PathJsonDeserializer<InteractiveAdBean>(InteractiveAdBean.class), listener);
    }

    /**
     * Queries the v2 endpoint and parses the reply as RandomInteractiveAdBean; the parameters
     * match the other two queries.
     */
    public static RequestHandle queryAdsV2(Context context, String widgetId, final ResultListener<RandomInteractiveAdBean> listener) {
        String appKey = AdSdk.getSdkConfig().getAppInfo().getAppKey();
        String appSecret = AdSdk.getSdkConfig().getAppInfo().getAppSecret();
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            Log.e("AdSdk", "error: appKey or appSecret is empty");
        }

        EventParams params = new EventParams("https://api.sdkhost.example/api/ig/sdk/query/v2");
        params.put("appKey", appKey);
        params.put("nonce", NetworkUtils2.randomString(6));
        params.put("timestamp", System.currentTimeMillis());
        params.put("deviceId", SdkConstants.gaid);

        params.put("network", NetworkUtils2.getNetworkName(context));
        params.put("sdkVersion", "2.1");
        params.put("advertiserId", SdkConstants.gaid);
        // A non-numeric widget id is dropped here just as in the other two queries.
        if(!TextUtils.isEmpty(widgetId)) {
            try {
                params.put("widgetId", Integer.parseInt(widgetId));
            } catch(Exception e) {}
        }
        return HttpRequests.fetchSigned(params.getUrl(), params.toStringMap(), appSecret,
                new PathJsonDeserializer<RandomInteractiveAdBean>(RandomInteractiveAdBean.class), listener);
    }
}
