package com.garlelio.gainer.rwapp.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.fragment.app.Fragment;

import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.ui.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.fenreria.AdSdk;
import app.fenreria.SdkTestSupport;
import app.reward.AppState;
import max.ShadowMaxRewardedAd;
import server.AdServer;

/**
 * The host's part of PocketApplication's start under Robolectric, and the base of the tests that start the app as
 * a user does. They run in a sandbox of their own (@GraphicsMode NATIVE, as the start program draws the screen),
 * so the SDK state that PocketApplication starts stays out of the other tests; each has the backend stand-in
 * (StandIn) and ends with the screens it opened destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHost {
    private static SSLSocketFactory trust;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startAdServer() throws Exception {
        adServer();
    }

    @AfterClass
    public static void restoreTrustAfterClass() {
        restoreTrust();
    }

    @Before
    public void startApp() throws Exception {
        providers();
        StandIn.start();
    }

    @After
    public void endApp() {
        close();
        StandIn.server.stop(0);
    }

    /**
     * Before the app is created (@BeforeClass): the ad server stand-in, accepting the app's placeholder
     * key, with the SDK pointed at it, so the SDK that PocketApplication starts reaches it; MAX's stand-in
     * set up to serve the app's rewarded units from it.
     */
    public static void adServer() throws Exception {
        trust = HttpsURLConnection.getDefaultSSLSocketFactory();
        AdServer.publishers.put("YOUR_FENRERIA_APP_ID", "YOUR_FENRERIA_APP_KEY");
        SdkTestSupport.pointSdkAt(SdkTestSupport.hostAndPort());
        HttpsURLConnection.setDefaultSSLSocketFactory(AdServer.ssl.getSocketFactory());
        // MAX's dashboard: the app's rewarded units served by the in-house network's widgets, with its key
        ShadowMaxRewardedAd.customParameters.putString("key", "YOUR_FENRERIA_APP_ID");
        ShadowMaxRewardedAd.customParameters.putString("secret", "YOUR_FENRERIA_APP_KEY");
        ShadowMaxRewardedAd.units.put("YOUR_SIGN_AD_UNIT_ID", "11");
        ShadowMaxRewardedAd.units.put("YOUR_SPIN_AD_UNIT_ID", "12");
        ShadowMaxRewardedAd.units.put("YOUR_TASK_AD_UNIT_ID", "13");
    }

    /** After the class: the JVM's https trust as it was, which this sandbox's stand-in set to its own certificate. */
    public static void restoreTrust() {
        HttpsURLConnection.setDefaultSSLSocketFactory(trust);
    }

    /**
     * The manifest's launcher activity, as the launcher opens it, once the SDKs that the app's start began (the
     * in-house SDK, AppLovin) are ready: a user's first tap comes later, and no screen is left polling for them.
     */
    public static WelcomeActivity launch() throws Exception {
        WelcomeActivity welcome = open(Robolectric.buildActivity(WelcomeActivity.class));
        SdkTestSupport.await(() -> AdSdk.isInitialized() && AppState.appLovinInitialized);
        return welcome;
    }

    /** The activity that the screen started, created as Android would. */
    public static Activity next(Activity screen) throws Exception {
        StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return open(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
    }

    private static <A extends Activity> A open(ActivityController<A> screen) {
        opened.add(0, screen);
        return screen.setup().get();
    }

    /** After a test: the screens it opened are destroyed, as when the app's process ends, so none answers the next test's events. */
    private static void close() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
    }

    public static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    /**
     * The manifest's content providers (Firebase's among them), which Android creates with the app. The in-house
     * SDK starts once per sandbox, while Robolectric makes an application for each test: this one is its context.
     */
    public static void providers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(AdSdk.getInstance(), "context", app);
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }
}
