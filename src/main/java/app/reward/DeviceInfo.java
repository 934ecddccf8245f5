/*
 * Collects device, network and account identifiers and assembles them into Gson JSON request
 * parameters. buildParams puts the user id and publisher at the top level and nests
 * buildInnerContext and buildCommonParams under it; buildCommonParams calls most of the other
 * getters. Several getters cache their first non-empty result, either in AppState static fields
 * for the process lifetime or in the RewardsPrefs preferences across launches. Later calls then
 * return the stored value without asking the system again.
 */
package app.reward;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import util.AppContext;

public class DeviceInfo {
    /**
     * Holds whatever map setExtras received; nothing else in this class reads it apart from
     * getExtras.
     */
    public static Map<String, Object> extras;

    public static void setExtras(Map<String, Object> extraMap) { extras = extraMap; }
    public static Map<String, Object> getExtras() { return extras; }

    public static JsonObject buildParams() { return buildParams(false); }

    /**
     * When a token is stored, the user id comes from the login uid; otherwise it comes from the
     * register uid, and a missing value defaults to 0. numericUserId only decides whether the id
     * is sent as a JSON number or as its decimal string, for example 42 versus "42".
     */
    public static JsonObject buildParams(boolean numericUserId) {
        JsonObject params = new JsonObject();

        if (numericUserId) {
            long userId;
            String token = RewardsPrefs.getRewardsPrefs().getString("sp_user_token");
            if (TextUtils.isEmpty(token)) userId = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L);
            else userId = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L);
            params.addProperty("userId", userId);
        } else {
            String token = RewardsPrefs.getRewardsPrefs().getString("sp_user_token");
            String userIdStr = TextUtils.isEmpty(token) ? String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L))
                    : String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L));
            params.addProperty("userId", userIdStr);
        }

        params.addProperty("publisher", "samplepublisher");
        // innerContext carries the stored token again as loginToken, so one request holds both the
        // id chosen by the token and the token itself.
        params.add("innerContext", buildInnerContext());
        params.add("envContext", buildCommonParams());

        return params;
    }

    public static JsonObject buildCommonParams() {
        JsonObject envParams = new JsonObject();

        String countryCode = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
        // A stored country code wins; when it is empty, the SIM country ISO is used instead, and
        // that can be empty too.
        if (TextUtils.isEmpty(countryCode)) countryCode = getSimCountry();

        envParams.addProperty("advertiseId", getAdvertisingId());
        envParams.addProperty("androidId", getAndroidId());
        envParams.addProperty("bssid", getBssid());
        envParams.addProperty("client", "android");
        envParams.addProperty("country", countryCode);
        envParams.addProperty("deviceModel", Build.MODEL);
        envParams.addProperty("deviceOs", "android_" + Build.VERSION.RELEASE);
        envParams.addProperty("did", getDeviceUuid());
        // emulator is sent as 1 or 0, while rooted uses 2 for rooted and 1 for not rooted, so the
        // two flags don't share an encoding.
        envParams.addProperty("emulator", isEmulator() ? 1 : 0);
        // imei is always sent as an empty string.
        envParams.addProperty("imei", "");
        envParams.addProperty("mac", getMacAddress());
        // Simple mode is requested here, so mobile codes 3 and 4 both arrive as 1.
        envParams.addProperty("network", getNetworkType(true));
        envParams.addProperty("rooted", isRooted() ? 2 : 1);
        envParams.addProperty("systemLanguage", Locale.getDefault().getLanguage());
        envParams.addProperty("version", getAppVersion());
        // Both coordinates are fixed at -1; no location is read anywhere in this class.
        envParams.addProperty("latitude", -1);
        envParams.addProperty("longitude", -1);

        return envParams;
    }

    public static JsonObject buildInnerContext() {
        JsonObject inner = new JsonObject();
        inner.addProperty("flavor", "speedversion");
        inner.addProperty("uniqueId", "");
        inner.addProperty("loginToken", RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
        return inner;
    }

    /**
     * Caches versionName in AppState.appVersion. An empty or null result isn't treated as cached,
     * so a failed lookup is tried again on the next call.
     */
    public static String getAppVersion() {
        if (!TextUtils.isEmpty(AppState.appVersion)) return AppState.appVersion;
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            AppState.appVersion = pi == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AppState.appVersion = "";
        }
        return AppState.appVersion;
    }

    public static String getAndroidId() {
        // Same caching pattern as getAppVersion: only a non-empty value short-circuits later
        // calls.
        if (!TextUtils.isEmpty(AppState.androidId)) return AppState.androidId;
        AppState.androidId = DeviceUtils.getAndroidID();
        return AppState.androidId;
    }

    // 0 no network, 2 wifi, 3 or 4 mobile; in simple mode mobile is reported as 1
    public static int getNetworkType(boolean isSimple) {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return 0;

        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) return 0;

        int type = activeNetworkInfo.getType();
        // Connection types other than wifi or mobile, such as Ethernet, keep 0, the same value as
        // no network.
        int networkCode = 0;

        if (type == ConnectivityManager.TYPE_WIFI) {
            networkCode = 2;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int networkType = activeNetworkInfo.getSubtype();
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Without a TelephonyManager, a mobile connection returns 0 even in full mode.
            if (tm == null) return 0;

            // Code 3 is given only to the UMTS subtype while not roaming; any other mobile
            // subtype, or UMTS while roaming, gets 4.
            if (networkType == TelephonyManager.NETWORK_TYPE_UMTS && !tm.isNetworkRoaming()) networkCode = 3;
            else networkCode = 4;
        }

        if (!isSimple) return networkCode;
        // In simple mode 2 and 0 pass through unchanged, and any mobile code becomes 1; for
        // example 4 returns 1.
        if (networkCode == 2 || networkCode == 0) return networkCode;
        return 1;
    }

    // returns the first emulator hint found, or an empty string
    public static String checkEmulator() {
        // Checks run in a fixed order and the first match wins, so a device matching several rules
        // reports only the earliest one. The returned text is what reportEmulatorCheck sends as
        // its payload.
        String buildFingerprint = Build.FINGERPRINT;

        if (buildFingerprint.startsWith("generic")) return "CHECK_BUILD: fingerprint startsWith 'generic'";
        if (buildFingerprint.toLowerCase().contains("vbox")) return "CHECK_BUILD: fingerprint contains 'vbox'";
        if (buildFingerprint.toLowerCase().contains("test-keys")) return "CHECK_BUILD: fingerprint contains 'test-keys'";

        String model = Build.MODEL;
        if (model.contains("google_sdk")) return "CHECK_BUILD: model contains 'google_sdk'";
        if (model.contains("Emulator")) return "CHECK_BUILD: model contains 'Emulator'";
        if (model.contains("Android SDK built for x86")) return "CHECK_BUILD: model contains 'Android SDK built for x86'";
        if (Build.MANUFACTURER.contains("Genymotion")) return "CHECK_BUILD: manufacturer contains 'Genymotion'";
        // This check matches only when both brand and device start with "generic"; either one
        // alone doesn't count.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) return "CHECK_BUILD: brand and device all startsWith 'generic'";
        if ("google_sdk".equals(Build.PRODUCT)) return "CHECK_BUILD: product equals 'google_sdk'";

        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
        // A null operator name is turned into an empty string so that toLowerCase can't throw.
        if (operatorName == null) operatorName = "";
        if (operatorName.toLowerCase().equals("android")) return "CHECK_IMEI: operator_name equals 'android'";

        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // If no activity can handle a dial intent for a tel: URI, the device is treated as having
        // no dialer, and that counts as an emulator hint.
        boolean isDialNull = intent.resolveActivity(AppContext.getContext().getPackageManager()) == null;
        if (isDialNull) return "CHECK_DIAL: dial is null";

        return "";
    }

    public static String getBssid() {
        String bssid = "";
        try {
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) return "";
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) return wifiInfo.getBSSID();
            return bssid;
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike getNetworkType, wifi is reported here as 1, and every other state, mobile included,
     * as 0.
     */
    public static int getWifiNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return 0;
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) return 0;
        int type = activeNetworkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) return 1;
        return 0;
    }

    public static boolean isEmulator() { return DeviceUtils.isEmulator(); }

    public static boolean isRooted() { return DeviceUtils.isDeviceRooted(); }

    /**
     * Returns the MD5 hex of the Android ID, cached in AppState. It reads DeviceUtils directly
     * instead of using the cached getAndroidId value.
     */
    public static String getEncodedAndroidId() {
        if (!TextUtils.isEmpty(AppState.encodedAndroidId)) return AppState.encodedAndroidId;
        AppState.encodedAndroidId = EncryptUtils.encryptMD5ToString(DeviceUtils.getAndroidID());
        return AppState.encodedAndroidId;
    }

    /**
     * Same pattern as getEncodedAndroidId, using SHA-256 instead of MD5.
     */
    public static String getHashedAndroidId() {
        if (!TextUtils.isEmpty(AppState.hashedAndroidId)) return AppState.hashedAndroidId;
        AppState.hashedAndroidId = EncryptUtils.encryptSHA256ToString(DeviceUtils.getAndroidID());
        return AppState.hashedAndroidId;
    }

    /**
     * Returns total RAM in bytes as a decimal string. Any exception, such as a
     * NullPointerException from a missing ActivityManager, returns "" and leaves the cache empty,
     * so the next call retries.
     */
    public static String getTotalMemory() {
        try {
            if (!TextUtils.isEmpty(AppState.totalMemory)) return AppState.totalMemory;
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            AppState.totalMemory = String.valueOf(memoryInfo.totalMem);
            return AppState.totalMemory;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the total bytes of the data partition as a string, with the same cache-and-retry
     * behaviour as getTotalMemory.
     */
    public static String getTotalStorage() {
        try {
            if (!TextUtils.isEmpty(AppState.totalStorage)) return AppState.totalStorage;
            AppState.totalStorage = String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
            return AppState.totalStorage;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The method is synchronized, so a second concurrent caller waits and then finds the id
     * already stored. The Play services lookup blocks the calling thread. A null id is stored as
     * "", and on the listed exceptions nothing is stored, so the next call tries again.
     */
    public static synchronized String getAdvertisingId() {
        String adId = RewardsPrefs.getRewardsPrefs().getString("sp_app_google_adid");
        if (!TextUtils.isEmpty(adId)) return adId;

        AdvertisingIdClient.Info adInfo;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
            adId = adInfo.getId();
            RewardsPrefs.getRewardsPrefs().put("sp_app_google_adid", adId == null ? "" : adId);
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        return adId;
    }

    /**
     * The UUID is generated once and persisted, so it stays the same across calls and launches for
     * as long as the preference is kept.
     */
    public static String getDeviceUuid() {
        String deviceUuid = RewardsPrefs.getRewardsPrefs().getString("sp_app_device_uuid");
        if (!TextUtils.isEmpty(deviceUuid)) return deviceUuid;

        deviceUuid = UUID.randomUUID().toString();
        RewardsPrefs.getRewardsPrefs().put("sp_app_device_uuid", deviceUuid);
        return deviceUuid;
    }

    public static String getNetworkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return "";
        return telephonyManager.getNetworkOperator();
    }

    public static String getNetworkOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return "";
        return telephonyManager.getNetworkOperatorName();
    }

    public static String getSimCountry() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return "";

        String countryIso = telephonyManager.getSimCountryIso();
        // Both a null and an empty ISO code collapse to "".
        if (!TextUtils.isEmpty(countryIso)) return countryIso;
        return "";
    }

    public static String getMacAddress() {
        return DeviceUtils.getMacAddress();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order; IPv6 addresses
     * are skipped. It returns "" when there is no match or on a SocketException.
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = enumeration.nextElement();
                for (Enumeration<InetAddress> inetAddressesEnumeration = networkInterface.getInetAddresses(); inetAddressesEnumeration.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddressesEnumeration.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) return inetAddress.getHostAddress();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
