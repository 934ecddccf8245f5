package com.garlelio.gainer.rwapp.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.web.wheel.WebWheelActivity;
import com.fenreria.sdk.interactive.PopupBannerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads2.AdManager;
import app.fenreria.SdkTestSupport;
import app.ads2.ManagerListener;

@RunWith(RobolectricTestRunner.class)
public class WebWheelActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // as the app's start does, before the wheel's ad chain asks for it
        SdkTestSupport.initSdk(() -> { });
    }

    @After
    public void tearDown() {
        StandIn.server.stop(0);
    }

    @Test
    public void aRewardedVideoRequestGoesToTheAdChainAndItsRewardIsPostedToThePagesCallback() throws Exception {
        AtomicReference<JsonObject> posted = new AtomicReference<>();
        StandIn.server.createContext("/wheel/reward", ex -> {
            posted.set(JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            byte[] ok = "{\"code\":0,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        WebWheelActivity wheel = Robolectric.buildActivity(WebWheelActivity.class).setup().get();
        Page page = new Page(wheel.mWebView, "tapcoin");
        String params = "{\"callback_url\":\"http://127.0.0.1:" + StandIn.server.getAddress().getPort() + "/wheel/reward\",\"callback_info\":\""
                + Base64.encodeToString("{\"spin\":3}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                + "\",\"from\":\"wheel\",\"source\":\"max\",\"placement\":\"spin\"}";

        // no ad loaded yet: the ad chain says so
        assertNull(page.call("rewardedVideo2", params));
        assertEquals(wheel.getString(R.string.toast_running_video_ad), Page.toast());

        wheel.mController = new AdManager() {
            @Override public boolean isReady() { return true; }
            @Override public void showAd(ManagerListener listener) { listener.onAdRewarded("max"); }
        };
        page.call("rewardedVideo2", params);
        StandIn.await(() -> page.reply() != null);
        assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{\"completed\":true,\"rewarded\":true}}')", page.reply());
        assertEquals(3, posted.get().getAsJsonObject("callback_info").get("spin").getAsInt());
        assertEquals("spin", posted.get().get("placement_name").getAsString());
    }

    @Test
    public void thePagesPopupBannerRequestShowsThePopupBanner() throws Exception {
        WebWheelActivity wheel = Robolectric.buildActivity(WebWheelActivity.class).setup().get();
        assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{}}')", new Page(wheel.mWebView, "tapcoin").call("showPopupBannerAd", "{}"));
        SdkTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(PopupBannerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
