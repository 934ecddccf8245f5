package com.garlelio.gainer.rwapp.app;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.fenreria.SdkTestSupport;
import server.AdServer;

/** The host's part of PocketApplication's start under Robolectric. */
public final class AppHost {
    /**
     * Before the app is created (@BeforeClass): the ad server stand-in, accepting the app's placeholder
     * key, with the SDK pointed at it, so the SDK that PocketApplication starts reaches it.
     */
    public static void adServer() throws Exception {
        AdServer.publishers.put("YOUR_FENRERIA_APP_ID", "YOUR_FENRERIA_APP_KEY");
        SdkTestSupport.pointSdkAt(SdkTestSupport.hostAndPort());
    }

    /** The manifest's content providers (Firebase's among them), which Android creates with the app. */
    public static void providers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }
}
