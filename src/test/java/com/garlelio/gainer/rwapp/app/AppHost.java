package com.garlelio.gainer.rwapp.app;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.fenreria.SdkTestSupport;
import server.AdServer;

/**
 * The host's part of PocketApplication's start under Robolectric. Its users run in a sandbox of their own
 * (@GraphicsMode NATIVE, as the start program draws the screen), so the SDK state that PocketApplication starts
 * stays out of the other tests.
 */
public final class AppHost {
    private static SSLSocketFactory trust;

    /**
     * Before the app is created (@BeforeClass): the ad server stand-in, accepting the app's placeholder
     * key, with the SDK pointed at it, so the SDK that PocketApplication starts reaches it.
     */
    public static void adServer() throws Exception {
        trust = HttpsURLConnection.getDefaultSSLSocketFactory();
        AdServer.publishers.put("YOUR_FENRERIA_APP_ID", "YOUR_FENRERIA_APP_KEY");
        SdkTestSupport.pointSdkAt(SdkTestSupport.hostAndPort());
    }

    /** After the class: the JVM's https trust as it was, which this sandbox's stand-in set to its own certificate. */
    public static void restoreTrust() {
        HttpsURLConnection.setDefaultSSLSocketFactory(trust);
    }

    /** The manifest's content providers (Firebase's among them), which Android creates with the app. */
    public static void providers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }
}
