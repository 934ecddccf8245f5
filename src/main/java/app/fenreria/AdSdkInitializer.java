/*
 * Starts the SDK and keeps it running across app lifecycle changes. registerLifecycle sets static
 * SDK constants, then gathers the advertising ID and a user ID on an IO thread. Back on the main
 * thread it marks the instance initialized and asks ConfigLoader for the publisher config, which
 * reaches the AdStateListener through onLoaded. registerLifecycle also sets up StatsManager, whose
 * upload URL and common parameters are read from that config on every call, so getUploadUrl
 * returns null until the config has arrived. A lifecycle listener retries the config load on
 * foreground while no config is held, and on background it resets the retry backoff and flushes
 * and uploads stats.
 */
package app.fenreria;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.CustomTabsManager;
import com.fenreria.sdk.NetworkUtils2;
import com.fenreria.sdk.PrefsUtils;
import com.fenreria.sdk.PublisherInfo;
import com.fenreria.sdk.SignUtils;
import com.fenreria.sdk.AnalyticsEvent;
import com.fenreria.sdk.StatsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AdSdkInitializer implements ConfigLoader.Listener {
    public final Application application;
    public final ConfigLoader configLoader;
    public final AdStateListener stateListener;
    /**
     * Set only on the main thread, once device info is loaded. It gates the foreground retry and
     * onResume, so neither starts a config load before the advertising ID has been settled.
     */
    public boolean initialized = false;

    public AdSdkInitializer(Application application, SdkConfig sdkConfig, AdStateListener adStateListener) {
        this.application = application;
        this.stateListener = adStateListener;
        // ConfigLoader gets this instance as its Listener, so onLoaded below fires when the config
        // arrives. The constructor only stores references; nothing loads until registerLifecycle
        // is called.
        this.configLoader = new ConfigLoader(application, sdkConfig, this);
    }

    /**
     * Gives the same result as computeSign. getUploadUrl uses it to sign the upload body with the
     * secret from the config.
     */
    public static String sign(String payload, String key) {
        return computeSign(payload, key);
    }

    /**
     * The key is appended to the payload text and the joined string is handed to SignUtils.sign,
     * so sign("body", "k") signs "bodyk".
     */
    public static String computeSign(String payload, String key) {
        return SignUtils.sign(payload + key);
    }

    /**
     * Logs the SDK version with build details, the cached advertising ID and the stored user ID at
     * info level. It is called after loadDeviceInfo has updated both.
     */
    public static void printSdkInfo(Context context) {
        Log.i("FenreRia", "FenreRia SDK\n======Build Info======\nVersion: 0.11.7\nTime: 2022-03-31 17:46:51\nCommit: 3d87785\n======Device Info======\nGAID: " + SdkConstants.gaid + "\n======User Info======\nUserId: " + DeviceUtils.getUserId(context));
    }

    /**
     * Runs on an IO thread from initAppInfo and emits true once, after the advertising ID has been
     * settled. A failed lookup is caught and falls back to the cached value.
     */
    public static void loadDeviceInfo(Context context, ObservableEmitter<Boolean> emitter) {
        AdvertisingIdClient.Info info = null;
        // The ID cached by an earlier run is loaded first, so the fallback below has a value to
        // keep.
        SdkConstants.gaid = PrefsUtils.getStoredString(context, "advertiser_id", null);
        // A user ID is created only when none is stored. The installation UUID file supplies it,
        // and a null from a failed file access leaves the user ID unset.
        if (TextUtils.isEmpty(DeviceUtils.getUserId(context))) {
            String installationId = InstallationIdStore.getOrCreateInstallationId(context);
            if (installationId != null) {
                DeviceUtils.saveUserId(context, installationId);
            }
        }
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not be called on the main
        // thread, which is why this method runs on Schedulers.io().
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup keeps the previously cached ID, or an empty string when none is cached.
        String id = info != null ? info.getId() : (SdkConstants.gaid != null ? SdkConstants.gaid : "");
        SdkConstants.gaid = id;
        // The settled ID is written back, so the next start can fall back to it.
        PrefsUtils.putStoredString(context, "advertiser_id", id);
        printSdkInfo(context);
        // The subscriber in initAppInfo acts only on onNext, so completing without emitting would
        // leave the SDK uninitialized.
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    /**
     * Runs on the main thread once device info is ready. initialized is set before loadConfig so
     * that the lifecycle checks see it, and loadConfig reads SdkConstants.gaid, which has been
     * filled by this point.
     */
    private void onDeviceInfoLoaded(Boolean result) {
        CustomTabsManager.init(this.application);
        this.initialized = true;
        this.configLoader.loadConfig();
    }

    /**
     * These static accessors let the anonymous listeners below reach this instance's fields.
     */
    public static boolean isInitialized(AdSdkInitializer adSdkInitializer) {
        return adSdkInitializer.initialized;
    }

    public static ConfigLoader getConfigLoader(AdSdkInitializer adSdkInitializer) {
        return adSdkInitializer.configLoader;
    }

    public static Application getApplication(AdSdkInitializer adSdkInitializer) {
        return adSdkInitializer.application;
    }

    /**
     * ConfigLoader calls this each time a config response succeeds, after the config has been
     * stored.
     */
    @Override
    public void onLoaded() {
        this.stateListener.onInitialized();
    }

    /**
     * Starts the device info loading and the stats setup first, then subscribes to app lifecycle
     * changes. Each call repeats the lookup and StatsManager.init and adds one more listener.
     */
    public void registerLifecycle(AppLifecycleTracker tracker) {
        initAppInfo();
        initRequestHandler();
        tracker.addListener(new LifecycleListener() {
            @Override
            public void onForeground() {
                // With no config held, a retry is scheduled using the current retryCount. After
                // onBackground has reset the count to 0 the load starts at once, while an unreset
                // count of 2 waits 40 seconds.
                if (AdSdkInitializer.isInitialized(AdSdkInitializer.this) && !AdSdkInitializer.getConfigLoader(AdSdkInitializer.this).hasConfig()) {
                    AdSdkInitializer.getConfigLoader(AdSdkInitializer.this).scheduleRetry();
                }
            }

            @Override
            public void onBackground() {
                // Going to the background drops the pending retry timer and sets the backoff count
                // back to 0.
                AdSdkInitializer.getConfigLoader(AdSdkInitializer.this).resetRetry();
                // Saved stats are flushed to their store and uploaded when the app leaves.
                StatsManager.flushStats();
                StatsManager.startUpload();
            }
        });
    }

    public final void initAppInfo() {
        // The version and OS strings are set synchronously, before the asynchronous device info
        // lookup starts.
        SdkConstants.sdkVersion = "0.11.7";
        SdkConstants.osVersion = "android_" + Build.VERSION.RELEASE;
        final Context applicationContext = this.application.getApplicationContext();
        // Device info is gathered off the main thread, the result is delivered back on it
        Observable.<Boolean>create(emitter -> loadDeviceInfo(applicationContext, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDeviceInfoLoaded(result));
    }

    public final void initRequestHandler() {
        // StatsManager calls back into this config for the app key, upload URL, common parameters
        // and headers. The URL and parameters are read from the loaded config on each call, so a
        // config that arrives later applies to later uploads.
        StatsManager.init(this.application, new StatsManager.StatsConfig() {
            public String getAppKey() {
                // The app key comes from the AdSdk singleton, not from the SdkConfig passed to
                // this class.
                return AdSdk.getInstance().getAppKey();
            }

            @Override
            public String getUploadUrl(String body) {
                // With no config yet, or a config without log settings, there is no upload URL.
                PublisherInfo info = AdSdkInitializer.getConfigLoader(AdSdkInitializer.this).getConfig();
                if (info == null || info.getEasyLogInfo() == null) {
                    return null;
                }
                String protocol = info.getEasyLogInfo().getScheme();
                String host = info.getEasyLogInfo().getHost();
                String path = info.getEasyLogInfo().getPath();
                String signKey = info.getEasyLogInfo().getSecret();
                // A host registered with HostResolver replaces the host from the config; a null
                // result keeps the configured host.
                String hostOverride = HostResolver.getHost(host);
                if (hostOverride != null) {
                    host = hostOverride;
                }
                // If any of the four parts is empty after the override, there is no URL.
                if (TextUtils.isEmpty(protocol) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path) || TextUtils.isEmpty(signKey)) {
                    return null;
                }
                String url = null;
                try {
                    // URL throws on an unknown protocol, and that case is treated as no URL. The
                    // host may carry a port (an override from AdSdk.setHosts), so it is joined as
                    // text: URL's (protocol, host, file) form would bracket it as an IPv6 address.
                    url = new URL(protocol + "://" + host + path).toString();
                } catch (Exception unused) {
                }
                if (url == null) {
                    return null;
                }
                // With a body, the signature of the body plus the secret is appended as the sign
                // query parameter; a null body returns the bare URL.
                return body != null ? url + "?sign=" + AdSdkInitializer.sign(body, signKey) : url;
            }

            @Override
            public boolean isValid(AnalyticsEvent event) {
                return true;
            }

            @Override
            public Map<String, Object> getCommonParams() {
                // A new map is built on each call. key is added only when log settings exist and
                // publisherName only when a config is held, while noce, requestMs and uid are
                // added every time.
                HashMap hashMap = new HashMap();
                PublisherInfo info = AdSdkInitializer.getConfigLoader(AdSdkInitializer.this).getConfig();
                if (info != null) {
                    if (info.getEasyLogInfo() != null) {
                        hashMap.put("key", info.getEasyLogInfo().getKey());
                    }
                    hashMap.put("publisherName", info.getPublisherName());
                }
                hashMap.put("noce", NetworkUtils2.randomString(6));
                hashMap.put("requestMs", Long.valueOf(System.currentTimeMillis()));
                hashMap.put("uid", DeviceUtils.getUserId(AdSdkInitializer.getApplication(AdSdkInitializer.this)));
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders(String body) {
                return null;
            }
        });
    }

    /**
     * Before initialization this does nothing. After it, a missing config is requested again 200
     * ms later through scheduleDeferredLoad, unless a request or retry is already pending.
     */
    public void onResume() {
        if (this.initialized) {
            this.configLoader.scheduleDeferredLoad();
        }
    }
}
