/*
 * Checks InteractiveAdView against the local ad server: a single icon ad, rotating icons, and
 * rotating icons whose images are all empty. shown initializes the SDK, puts a fresh view into an
 * activity and loads it; the tests then wait on the icon's drawable, the tracker paths the server
 * recorded and the view's log. AdServer.emptyIcons is static, so tearDown resets it for the tests
 * that follow.
 */
package com.fenreria.sdk.interactive;

import static app.fenreria.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenreria.sdk.core.activity.WebViewActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.fenreria.SdkTestSupport;
import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class InteractiveAdViewTest {

    @After
    public void tearDown() {
        AdServer.emptyIcons = false;
    }

    /**
     * randomIcons switches the view into its rotating-icon mode before loadAd is called.
     */
    static InteractiveAdView shown(boolean randomIcons) throws Exception {
        SdkTestSupport.initSdk(() -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InteractiveAdView view = new InteractiveAdView(activity);
        activity.setContentView(view);
        view.setRandomIconMode(randomIcons);
        view.loadAd(true, "2529");
        return view;
    }

    @Test
    public void theIconAdShowsWithItsTrackersAndATapOpensItsLandingPage() throws Exception {
        // trackersHit is shared by all tests, so it is cleared first and the contains checks then
        // refer to this test alone.
        AdServer.trackersHit.clear();
        InteractiveAdView view = shown(false);
        // Both must hold: the image is drawn and the impression tracker has been reported.
        await(() -> view.getIconView().getDrawable() != null && AdServer.trackersHit.contains("/track/impl?ad=icon"));
        assertEquals(View.VISIBLE, view.getCloseView().getVisibility());
        view.getIconView().performClick();
        // The tap starts the landing page from the activity that hosts the view, where the shadow
        // records the intent.
        Intent opened = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("link").endsWith("/landing/page.html"));
        await(() -> AdServer.trackersHit.contains("/track/click?ad=icon"));
    }

    @Test
    public void rotatingIconsReportTheirTrackersAndATapOpensTheLandingPageFromTheCache() throws Exception {
        AdServer.trackersHit.clear();
        InteractiveAdView view = shown(true);
        // Both the widget's tracker and the shown icon's tracker must be reported.
        await(() -> view.getIconView().getDrawable() != null && AdServer.trackersHit.containsAll(
                List.of("/track/impl?ad=widget2529", "/track/impl?ad=a1")));
        view.getIconView().performClick();
        Intent opened = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertTrue(opened.getStringExtra("link").endsWith("/landing/page.html"));
        // In rotating mode the landing page is opened with offline_html set.
        assertTrue(opened.getBooleanExtra("offline_html", false));
        await(() -> AdServer.trackersHit.containsAll(List.of("/track/click?ad=widget2529", "/track/click?ad=a1")));
    }

    @Test
    public void rotatingIconsStopWhenEveryImageIsEmpty() throws Exception {
        AdServer.emptyIcons = true;
        InteractiveAdView view = shown(true);
        // Waits for the first "Data problem" log, then drains the main looper so any pending work
        // runs before the count.
        await(() -> emptySkips() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two skips and no drawable: the rotation stops instead of going on over empty
        // images.
        assertEquals(2, emptySkips());
        assertNull(view.getIconView().getDrawable());
    }

    static long emptySkips() {
        // Counts the view's "Data problem" log lines, one for each image it skipped as empty.
        return ShadowLog.getLogsForTag("FenreRia-Interactive").stream().filter(l -> l.msg.equals("Data problem")).count();
    }
}
