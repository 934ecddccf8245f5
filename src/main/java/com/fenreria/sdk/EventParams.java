/*
 * Builds the parameters for one reporting request. The constructor resolves the URL's host and
 * fills a map with network, device, version, advertising-id and app fields. Callers then add more
 * through the chainable put. The map is exported either as a Gson JsonObject or as a string map.
 * Both exports read the same map, so a later put with an existing key replaces the default value.
 */
package com.fenreria.sdk;

import android.content.Context;

import app.fenreria.AdSdk;
import app.fenreria.DeviceUtils;
import app.fenreria.HostResolver;
import app.fenreria.SdkConstants;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class EventParams {
    public final String url;
    /**
     * A HashMap, so export order is not insertion order and each key holds one value.
     */
    public final Map<String, Object> params = new HashMap<>();

    public EventParams(String url) {
        this.url = resolveUrl(url);
        // getNetworkType yields -1 when there is no context or active network, so this key is
        // always present.
        this.put("network", NetworkUtils.getNetworkType(AdSdk.getInstance().getContext()));
        this.put("manufacturer", android.os.Build.MANUFACTURER);
        this.put("device_model", android.os.Build.MODEL);
        this.put("utc", System.currentTimeMillis());
        this.put("version", SdkConstants.sdkVersion);
        // Version and app_ver carry the same SDK version, as client and os_ver both carry the OS
        // version below.
        this.put("app_ver", SdkConstants.sdkVersion);
        this.put("client", SdkConstants.osVersion);
        this.put("os_ver", SdkConstants.osVersion);
        this.put("flavor", "acmekit");
        this.put("product", "acmekit");
        this.put("advertiser_id", SdkConstants.gaid);
        this.put("platform", "android");
        Context context = AdSdk.getInstance().getContext();
        // Fields that need a Context are skipped when the SDK has none. The network lookup above
        // already tolerates a null context.
        if (context != null) {
            this.put("uid", DeviceUtils.getUserId(context));
            String versionName = null;
            try {
                // Any lookup failure leaves versionName null, so appversion is simply omitted.
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {}
            if (versionName != null) {
                this.put("appversion", versionName);
            }
        }

        if (SdkConstants.publisherFlag != null) {
            this.put("publisher_flag", SdkConstants.publisherFlag);
        }

        if (SdkConstants.countryCode != null) {
            this.put("country_code", SdkConstants.countryCode);
        }
    }

    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        } else {
            String host = HostResolver.resolveHost(url);
            // A null host means there is no override, and the URL is returned unchanged.
            if (host == null) {
                return url;
            } else {
                try {
                    URL u = new URL(url);
                    url = url.replaceFirst(u.getHost(), host);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return url;
            }
        }
    }

    public EventParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Only strings, characters, booleans, numbers and JsonElements become properties.
            // Values of any other type, and nulls, are left out.
            if (entry.getValue() instanceof  String) {
                json.addProperty(entry.getKey(), (String)entry.getValue());
            } else if (entry.getValue() instanceof  Character) {
                json.addProperty(entry.getKey(), (Character)entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                json.addProperty(entry.getKey(), (Boolean)entry.getValue());
            } else if (entry.getValue() instanceof Number) {
                json.addProperty(entry.getKey(), (Number)entry.getValue());
            } else if (entry.getValue() instanceof JsonElement) {
                json.add(entry.getKey(), (JsonElement)entry.getValue()); // 允许嵌套json
            }
        }
        return json;
    }

    public Map<String, String> toStringMap() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // Null values are dropped; everything else, nested JSON included, becomes its
                // toString text.
                map.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return map;
    }

    public String getUrl() {
        return url;
    }
}
