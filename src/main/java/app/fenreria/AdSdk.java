/*
 * Holds the SDK's process-wide state in one singleton: the application context, the config, the
 * lifecycle tracker and the initializer that loads the publisher config. The static init sets
 * these up once. It registers the tracker for activity callbacks and gives the initializer a
 * callback to onInitialized, which marks the SDK ready and tells each state listener. Later calls
 * to init only add a listener or answer it at once. The instance init() asks the initializer to
 * try again.
 */
package app.fenreria;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sdkcore.ActivityHolder;

/**
 * The SDK's entry: init loads the publisher config (AdSdkInitializer, retried until it succeeds)
 * and then tells the state listeners. Before init the context is null.
 */
public class AdSdk {
    private static final AdSdk instance = new AdSdk();
    private static SdkConfig sdkConfig;
    private static String userId;

    private Context context;
    private AppLifecycleTracker lifecycleTracker;
    private AdSdkInitializer initializer;
    /**
     * This is volatile so that the write in onInitialized is seen by isInitialized callers on
     * other threads.
     */
    private volatile boolean initialized;
    /**
     * The list is copy-on-write, so onInitialized can loop over it while listeners are added or
     * removed.
     */
    private final List<AdStateListener> listeners = new CopyOnWriteArrayList<>();

    public static AdSdk getInstance() {
        return instance;
    }

    /**
     * Only the first call starts the SDK; a later call just adds its listener, or tells it at once
     * when the SDK is already initialized.
     */
    public static synchronized void init(Context context, SdkConfig config, AdStateListener listener) {
        // initializer is set only by the first call, so it shows whether init has already run.
        // Because the method is synchronized, two first calls cannot both pass this check.
        if (instance.initializer != null) {
            if (instance.initialized) {
                listener.onInitialized();
            } else {
                instance.addStateListener(listener);
            }
            return;
        }
        // The SDK keeps the application context rather than the caller's context. The cast assumes
        // getApplicationContext returns an Application.
        Application app = (Application) context.getApplicationContext();
        sdkConfig = config;
        instance.context = app;
        // A user id set by setUserId before init is saved here, because saving it needs a context.
        if (userId != null) {
            DeviceUtils.saveUserId(app, userId);
        }
        instance.addStateListener(listener);
        instance.lifecycleTracker = new AppLifecycleTracker();
        app.registerActivityLifecycleCallbacks(instance.lifecycleTracker);
        // The initializer calls back into onInitialized once the config has loaded.
        instance.initializer = new AdSdkInitializer(app, config, instance::onInitialized);
        instance.initializer.registerLifecycle(instance.lifecycleTracker);
    }

    public static boolean isInitialized() {
        return instance.initialized;
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static String getSdkVersion() {
        return "0.11.7";
    }

    /**
     * The id is kept for a later init, and it is saved at once if a context already exists.
     */
    public static void setUserId(String id) {
        userId = id;
        if (instance.context != null) {
            DeviceUtils.saveUserId(instance.context, id);
        }
    }

    public static void setHosts(Map<String, String> hosts) {
        HostResolver.setHosts(hosts);
    }

    public static void setCountryCode(String countryCode) {
        SdkConstants.countryCode = countryCode;
    }

    /**
     * Retries loading the config if it is still missing; a no-op before init.
     */
    public void init() {
        if (initializer != null) {
            initializer.onResume();
        }
    }

    public void addStateListener(AdStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    private void onInitialized() {
        initialized = true;
        for (AdStateListener listener : listeners) {
            listener.onInitialized();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return sdkConfig == null ? null : sdkConfig.getAppKey();
    }

    public AppLifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    public ActivityHolder getActivityHolder() {
        // This is null before init, because init creates the tracker.
        return lifecycleTracker == null ? null : lifecycleTracker.activityHolder;
    }
}
