/*
 * Robolectric tests running the ad SDK against the local TLS ad server from SdkTestSupport. They
 * cover init and its listener, keeping a stored advertising id when the lookup fails, retrying
 * init after a backoff, parsing ad queries, and uploading stats events. The timing test swaps
 * RxJava's computation scheduler for a TestScheduler that await triggers on each poll, so delays
 * pass on virtual time. tearDown undoes the swap so it does not carry into other tests.
 */
package app.fenreria;

import static app.fenreria.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenreria.sdk.AdApi;
import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.AnalyticsEvent;
import com.fenreria.sdk.ClickableAd;
import com.fenreria.sdk.PrefsUtils;
import com.fenreria.sdk.RewardedVideo1AdObject;
import com.fenreria.sdk.ResultListener;
import com.fenreria.sdk.SdkInitialization;
import com.fenreria.sdk.StatsManager;
import com.fenreria.sdk.interactive.bean.RandomInteractiveAdBean;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import rewardedads.RewardedApi;
import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @After
    public void tearDown() {
        // Puts back the default schedulers and clears the virtual clock, since both are static and
        // shared by every test in the JVM.
        RxJavaPlugins.reset();
        SdkTestSupport.timers = null;
    }

    @Test
    public void initAgainstTheAdServerMakesTheSdkReadyAndTellsItsListeners() throws Exception {
        AtomicInteger told = new AtomicInteger();
        SdkTestSupport.initSdk(told::incrementAndGet);
        // Waits for exactly one notification, so the ready state is checked only after the
        // listener has been told.
        await(() -> told.get() == 1);
        assertTrue(AdSdk.isInitialized());
        assertTrue(DeviceUtils.getUserId(AdSdk.getInstance().getContext()).startsWith("u"));
        assertEquals(1, SdkConstants.publisherFlag.getAsJsonObject().get("tier").getAsInt());
    }

    @Test
    public void aFailedAdvertisingIdLookupKeepsTheCachedId() throws Exception {
        // Points at the server without calling initSdk, so initAppInfo below runs alone on a fresh
        // initializer.
        SdkTestSupport.pointSdkAt(SdkTestSupport.hostAndPort());
        // Seeds a stored advertiser id before the lookup; since the lookup fails here, the test
        // expects this value to be kept both in SdkConstants and in prefs.
        PrefsUtils.putStoredString(RuntimeEnvironment.getApplication(), "advertiser_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
        AtomicInteger told = new AtomicInteger();
        new AdSdkInitializer(RuntimeEnvironment.getApplication(), SdkTestSupport.config(), told::incrementAndGet).initAppInfo();
        await(() -> told.get() == 1);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", SdkConstants.gaid);
        assertEquals(SdkConstants.gaid, PrefsUtils.getStoredString(RuntimeEnvironment.getApplication(), "advertiser_id", null));
    }

    @Test
    public void aFailedInitIsRetriedAfterItsBackoff() throws Exception {
        SdkTestSupport.initSdk(() -> { });
        SdkTestSupport.timers = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> SdkTestSupport.timers);
        // An address expected to refuse connections, so the first config load fails and the loader
        // counts one retry.
        SdkTestSupport.pointSdkAt("localhost:1");
        AtomicInteger loaded = new AtomicInteger();
        ConfigLoader loader = new ConfigLoader(RuntimeEnvironment.getApplication(), SdkTestSupport.config(), loaded::incrementAndGet);
        loader.loadConfig();
        // Waits until the failure is counted and no request is in flight, so the retry is already
        // scheduled on the virtual clock before time moves.
        await(() -> loader.retryCount == 1 && !loader.isRequesting());
        // The real server is restored before the backoff ends, so the retry reaches it.
        SdkTestSupport.pointSdkAt(SdkTestSupport.hostAndPort());
        // At 9 virtual seconds the retry has not fired; one more second reaches the 10 s backoff,
        // and the config then loads once.
        SdkTestSupport.timers.advanceTimeBy(9, TimeUnit.SECONDS);
        assertEquals(0, loaded.get());
        SdkTestSupport.timers.advanceTimeBy(1, TimeUnit.SECONDS);
        await(() -> loaded.get() == 1);
        assertNotNull(loader.getConfig().getEasyLogInfo());
    }

    @Test
    public void adQueriesReturnParsedAdsWithTheirAssets() throws Exception {
        SdkTestSupport.initSdk(() -> { });
        AtomicReference<RandomInteractiveAdBean> icons = new AtomicReference<>();
        // Both queries run at once against the server; placement "2529" returns interactive icons
        // and "7" returns a rewarded video.
        AdApi.queryAdsV2(RuntimeEnvironment.getApplication(), "2529", listener(icons));
        AtomicReference<AdvertData> video = new AtomicReference<>();
        RewardedApi.requestRewardedAd("7", listener(video));
        await(() -> icons.get() != null && video.get() != null);
        assertEquals(2, icons.get().getAssertList().length);
        assertTrue(icons.get().getWidgetTracker().getClickUrl().endsWith("/track/click?ad=widget2529"));
        assertTrue(video.get() instanceof ClickableAd);
        RewardedVideo1AdObject ad = (RewardedVideo1AdObject) video.get().getAdObject();
        assertTrue(ad.getVideo().getUrl().endsWith("/assets/video.mp4"));
    }

    @Test
    public void statsEventsAreUploadedAtOnceAndSavedOnesWhenTheAppLeaves() throws Exception {
        SdkTestSupport.initSdk(() -> { });
        // The upload is immediate: an entry carrying the message "now" shows up in the server's
        // recorded stats.
        StatsManager.uploadEvents(new SdkInitialization(true, 0, "now", null));
        await(() -> received("now") != null);
        // A saved event is sent only when the app goes to the background, which an activity start
        // followed by a stop brings about.
        StatsManager.saveEvents(new AnalyticsEvent[]{new SdkInitialization(true, 0, "saved", null)});
        AppLifecycleTracker tracker = AdSdk.getInstance().getLifecycleTracker();
        tracker.onActivityStarted(null);
        tracker.onActivityStopped(null);
        await(() -> received("saved") != null);
        JsonObject saved = received("saved");
        assertEquals("adflysdk_rewarded_video", saved.get("module").getAsString());
        assertEquals("sdkInitialization", saved.get("event").getAsString());
    }

    /**
     * Returns the first recorded stats entry whose data string holds the message as a quoted JSON
     * value, or null when none has arrived yet.
     */
    static JsonObject received(String msg) {
        return AdServer.statsReceived.stream()
                .filter(e -> e.get("data").getAsString().contains("\"" + msg + "\"")).findFirst().orElse(null);
    }

    /**
     * Stores the result into the given reference; any error fails the test at once with its code,
     * message and data.
     */
    static <T> ResultListener<T> listener(AtomicReference<T> into) {
        return new ResultListener<T>() {
            @Override
            public void onResult(T result) {
                into.set(result);
            }

            @Override
            public void onError(int code, String msg, String data) {
                throw new AssertionError(code + " " + msg + " " + data);
            }
        };
    }
}
