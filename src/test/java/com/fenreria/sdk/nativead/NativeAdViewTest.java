/*
 * Checks NativeAdView and MediaView with ads parsed straight from JSON instead of loaded from the
 * server. The first test binds an ad with a headline and an impression tracker into a shown window
 * and calls updateImpressionState twice, expecting the tracker and the listener to fire once each.
 * The second lays a MediaView out in a 200 px column and checks that the image's height follows
 * its 200x100 size.
 */
package com.fenreria.sdk.nativead;

import static app.fenreria.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.PathJsonDeserializer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.fenreria.SdkTestSupport;
import core.AdItem;
import core.NativeAd;
import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {

    @Test
    public void anImpressionShowsTheTextsAndFiresTheTrackersOnce() throws Exception {
        String host = "https://" + SdkTestSupport.hostAndPort();
        // Gson reads the single-quoted JSON leniently; asset 1 carries the headline text and asset
        // 4 the image.
        AdvertData data = PathJsonDeserializer.gson.fromJson("{'type':'ssp','styleid':'3','imptrackers':[{'urls':['"
                + host + "/track/impl?ad=native']}],'admnative':{'assets':[{'id':1,'data':{'text':'Demo game'}},"
                + "{'id':4,'data':{'images':[{'url':'" + host + "/assets/icon1.png'}]}}]}}", AdvertData.class);
        // Counts onImpression calls, so a second firing would show.
        AtomicInteger impressions = new AtomicInteger();
        NativeAd ad = new NativeAd(new AdItem(data, new AdItem.Listener() {
            @Override
            public void onClick(NativeAd ad) {
            }

            @Override
            public void onImpression(NativeAd ad) {
                impressions.incrementAndGet();
            }
        }), "2529");
        // The window gets focus here and is marked visible below, so the view can count as on
        // screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        NativeAdView view = new NativeAdView(activity);
        // setNativeAd fills headlineView, so the test supplies one and adds it to the view.
        view.headlineView = new TextView(activity);
        view.addView(view.headlineView);
        activity.setContentView(view);
        // the window shows (Robolectric leaves it hidden to the views)
        ReflectionHelpers.callInstanceMethod(view.getRootView().getParent(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        view.setNativeAd(ad);
        assertEquals("Demo game", view.headlineView.getText().toString());
        // Lets time pass between binding the ad and the impression checks.
        Thread.sleep(60);
        // Called twice on purpose: the second call must not report the impression again.
        view.updateImpressionState();
        view.updateImpressionState();
        await(() -> AdServer.trackersHit.contains("/track/impl?ad=native"));
        // A further wait gives any duplicate tracker request time to reach the server before
        // counting.
        Thread.sleep(200);
        // Exactly one hit on the server and one listener call.
        assertEquals(1, AdServer.trackersHit.stream().filter("/track/impl?ad=native"::equals).count());
        assertEquals(1, impressions.get());
    }

    @Test
    public void theMediaTakesItsHeightFromTheWidthItIsLaidOutIn() throws Exception {
        AdvertData data = PathJsonDeserializer.gson.fromJson("{'type':'ssp','styleid':'3','admnative':{'assets':[{'id':4,"
                + "'data':{'images':[{'url':'https://" + SdkTestSupport.hostAndPort() + "/assets/icon1.png','w':200,'h':100}]}}]}}", AdvertData.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaView media = new MediaView(activity);
        // No listener is passed, as this test neither clicks nor counts impressions.
        media.bindAd(new NativeAd(new AdItem(data, null), "2529"));
        // a column narrower than the display
        FrameLayout column = new FrameLayout(activity);
        // Width 200 and a WRAP_CONTENT height leave the height to MediaView.
        column.addView(media, 200, FrameLayout.LayoutParams.WRAP_CONTENT);
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();
        // With a 200x100 image, a width of 200 px gives 200 * 100 / 200 = 100 px of height.
        assertEquals(100, media.getChildAt(0).getHeight());
    }
}
