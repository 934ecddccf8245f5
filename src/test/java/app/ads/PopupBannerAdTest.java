/*
 * Robolectric tests for the popup banner ad. One test loads through a DelegatingAdController,
 * shows the ad and checks that the page activity loads the intent's link. The other forces a load
 * timeout on a virtual clock and checks that a second load succeeds. Both tests record the
 * listener's outcome in result, and await polls it while idling the main looper.
 */
package app.ads;

import static app.fenreria.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenreria.sdk.EventTracker;
import com.fenreria.sdk.interactive.PopupBannerActivity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fenreria.SdkTestSupport;
import core.ErrorInfo;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import sdkcore.AdUnitInfo;

@RunWith(RobolectricTestRunner.class)
public class PopupBannerAdTest {
    /**
     * Holds the latest outcome: the loaded unit or the failure's ErrorInfo, which the tests cast
     * after reading.
     */
    final AtomicReference<Object> result = new AtomicReference<>();

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers and drops the virtual clock, so later tests in the
        // same JVM run on real time.
        RxJavaPlugins.reset();
        SdkTestSupport.timers = null;
    }

    /**
     * Initializes the SDK first, so the controller can reach the test server, then attaches a
     * listener that stores either outcome into result.
     */
    AdController loading(AdController ad) throws Exception {
        SdkTestSupport.initSdk(() -> { });
        ad.setListener(new AdListener() {
            @Override
            public void onLoaded(AdUnitInfo unit) {
                result.set(unit);
            }

            @Override
            public void onFailed(AdUnitInfo unit, ErrorInfo details) {
                result.set(details);
            }
        });
        return ad;
    }

    @Test
    public void thePopupBannerLoadsAndShowsItsPage() throws Exception {
        AdController ad = loading(new DelegatingAdController("2529"));
        ad.load();
        await(() -> result.get() != null);
        assertTrue(ad.isReady());
        ad.show();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PopupBannerActivity page = Robolectric.buildActivity(PopupBannerActivity.class, intent).setup().get();
        String link = intent.getStringExtra("link");
        assertTrue(link.endsWith("/landing/page.html"));
        assertEquals(link, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(1, EventTracker.getInstance().getWebLevel(link));
    }

    @Test
    public void aLoadAfterATimeoutRequestsTheAdAgain() throws Exception {
        AdController ad = loading(new PopupBannerAd("2529"));
        // The virtual clock must replace the computation scheduler before load, so the timeout
        // that load starts runs on virtual time; await then triggers due actions.
        SdkTestSupport.timers = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> SdkTestSupport.timers);
        ad.load();
        // Jumping 120 seconds ahead fires the timeout, which reaches the listener as error code
        // 5001.
        SdkTestSupport.timers.advanceTimeBy(120, TimeUnit.SECONDS);
        await(() -> result.get() != null);
        assertEquals(5001, ((ErrorInfo) result.get()).getCode());
        // Cleared, so the next await waits for the second load's own callback and not the earlier
        // failure.
        result.set(null);
        ad.load();
        await(() -> result.get() != null);
        assertTrue(ad.isReady());
    }
}
