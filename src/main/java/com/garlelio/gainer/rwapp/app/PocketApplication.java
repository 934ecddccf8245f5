/*
 * Starts the app process: MultiDex is installed when the base context is attached, DexBridge is
 * notified before start-up, and then onCreateInternal runs the base onCreate. After that it starts
 * AppsFlyer, AppLovin, AdSdk and Tapjoy, in that order. Each SDK reports completion through a
 * callback that sets a flag in AppState, so those flags become true only after the matching
 * callback has run. AppsFlyer conversion data is passed to DeviceInfo with the time it took to
 * arrive.
 */
package com.garlelio.gainer.rwapp.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.garlelio.gainer.basemvvm.BaseApplication;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Map;

import util.DebugLog;

import app.fenreria.AdSdk;
import app.fenreria.SdkConfig;
import app.reward.AppState;
import app.reward.DeviceInfo;

public class PocketApplication extends BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can be loaded during start-up.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/garlelio/gainer/rwapp/app/PocketApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        onCreateInternal(this);
    }

    // Regular start-up, run after SafeDK has been notified
    public static void onCreateInternal(PocketApplication application) {
        application.superOnCreate();
        application.initAppsFlyer();
        application.initAppLovin();
        application.initFenreRia();
        application.initTapjoy();
    }

    private void superOnCreate() {
        super.onCreate();
    }

    private void initFenreRia() {
        // The floating icon ad and the rewarded chain wait for this, as AdManager.initFlySdk starts it.
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .setAppKey("YOUR_FENRERIA_APP_ID")
                .setAppSecret("YOUR_FENRERIA_APP_KEY")
                .build();
        // The flag is set only when the init callback runs, not when AdSdk.init returns.
        AdSdk.init(this, sdkConfig, () -> AppState.fenreRiaInitialized = true);
    }

    private void initAppLovin() {
        // init max
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, configuration -> {
            AppState.appLovinInitialized = true;
            if (DebugLog.isDebug()) {
                DebugLog.log("RewardsApplication", "KeyConstant.APP_APPLOVIN_INIT = true");
            }
        });
    }


    private void initAppsFlyer() {
        // Captured before init, so conversion data can record how long it took to arrive.
        final long startTime = System.currentTimeMillis();
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // The elapsed milliseconds are put into the map in place before it reaches
                // DeviceInfo. For example, data arriving 1200 ms after start gives spend = 1200.
                conversionData.put("spend", System.currentTimeMillis() - startTime);
                DeviceInfo.setExtras(conversionData);
                // The loop body is the debug check, so keys are logged only in debug builds.
                for (String attrName : conversionData.keySet())
                    if (DebugLog.isDebug()) {
                        DebugLog.log("RewardsApplication", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                if (DebugLog.isDebug()) {
                    DebugLog.log("RewardsApplication", "error getting conversion data: " + errorMessage);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    if (DebugLog.isDebug()) {
                        DebugLog.log("RewardsApplication", "attribute: " + attrName + " = " + attributionData.get(attrName));
                    }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                if (DebugLog.isDebug()) {
                    DebugLog.log("RewardsApplication", "error onAttributionFailure : " + errorMessage);
                }
            }
        };
        // init registers the key and listener, and start begins tracking for this application.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
    }

    private void initTapjoy() {
        // The logging option follows the debug setting, "true" in debug builds and "false"
        // otherwise.
        Hashtable<String, String> connectFlags = new Hashtable<>();
        if (DebugLog.isDebug()) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        } else {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        }
        Tapjoy.connect(this, "YOUR_TAPJOY_SDK_KEY", connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                AppState.tapjoyConnected = true;
            }

            @Override
            public void onConnectFailure() {
                // A failed connect sets the flag back to false, so it reflects the latest connect
                // result.
                AppState.tapjoyConnected = false;
            }
        });
    }


}
