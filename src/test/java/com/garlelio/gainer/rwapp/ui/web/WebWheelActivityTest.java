/*
 * Drives the wheel screen on a signed-in account: the app launches, reaches the main tabs, and the
 * first front-page entry opens WebWheelActivity, whose web view is then called through Page as the
 * wheel page would call it. A local /wheel/reward handler records each callback body the app
 * posts, so a watched video's reward can be checked at the server as well as in the page's reply.
 * Each test opens the wheel itself, after the @Before sign-in and handler setup.
 */
package com.garlelio.gainer.rwapp.ui.web;

import static com.garlelio.gainer.rwapp.app.AppHost.launch;
import static com.garlelio.gainer.rwapp.app.AppHost.next;
import static com.garlelio.gainer.rwapp.app.AppHost.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenreria.sdk.interactive.PopupBannerActivity;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.AppHost;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageAdapter;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageFragment;
import com.garlelio.gainer.rwapp.ui.web.wheel.WebWheelActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.fenreria.SdkTestSupport;
import max.ShadowMaxRewardedAd;

/** The wheel as the user reaches it: launcher → Welcome → Main → Lucky Spin, its page's calls through the app's ad chain. */
public class WebWheelActivityTest extends AppHost {
    /**
     * The server's handler thread writes this list while the test thread polls it, hence a
     * thread-safe list; it holds one entry per reward callback, in arrival order.
     */
    private final List<JsonObject> posted = new CopyOnWriteArrayList<>();
    private WebWheelActivity wheel;
    private Page page;

    @Before
    public void signedIn() throws Exception {
        // An account is stored before launch, so launch leads straight to MainActivity instead of
        // the login screen.
        StandIn.logIn("spin");
        StandIn.server.createContext("/wheel/reward", ex -> {
            // The body is recorded before the answer is sent, so once posted.size() grows the body
            // can already be inspected.
            posted.add(JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            byte[] ok = "{\"code\":0,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
    }

    private void openTheWheel() throws Exception {
        MainActivity main = (MainActivity) next(launch());
        RecyclerView list = tab(main, FrontPageFragment.class).mBinding.recyclerView;
        // The wheel entry sits in the rv_culture list inside the front page adapter's header, not
        // in the main list.
        BaseQuickAdapter<?, ?> entries = (BaseQuickAdapter<?, ?>) ((FrontPageAdapter) list.getAdapter())
                .getHeaderLayout().<RecyclerView>findViewById(R.id.rv_culture).getAdapter();
        // Entries load from the backend asynchronously, so a click before they arrive would hit an
        // empty adapter.
        StandIn.await(() -> !entries.getData().isEmpty());
        entries.getOnItemClickListener().onItemClick(entries, list, 0);
        wheel = (WebWheelActivity) next(main);
        page = new Page(wheel.mWebView, "tapcoin");
    }

    /**
     * Returns what page.call returns for rewardedVideo2, which is null when the app sends no
     * reply.
     */
    private String askForAVideo() throws Exception {
        // callback_url targets this test's handler on the server's real port; callback_info is
        // {"spin":3} in Base64 with NO_WRAP, so no line break lands inside the JSON string, and
        // the first test reads it back from the post as an object with spin 3.
        return page.call("rewardedVideo2", "{\"callback_url\":\"http://127.0.0.1:" + StandIn.server.getAddress().getPort()
                + "/wheel/reward\",\"callback_info\":\"" + Base64.encodeToString("{\"spin\":3}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                + "\",\"from\":\"wheel\",\"source\":\"max\",\"placement\":\"spin\"}");
    }

    @Test
    public void aVideoThePageAsksForPlaysAndItsRewardReachesThePageAndTheCallbackTwice() throws Exception {
        openTheWheel();
        // Two rounds check that a second video loads, plays and is rewarded after the first.
        for (int video = 1; video <= 2; video++) {
            SdkTestSupport.await(wheel::isCachedRewardedVideo);
            assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{\"havecache\":true}}')", page.call("isCachedRewardedVideo", "{}"));
            askForAVideo();
            SdkTestSupport.watchToTheEnd(wheel);
            // A copy of video, because a lambda may only capture an effectively final local; on
            // round 2 the wait needs posted.size() == 2, one post per video.
            int calls = video;
            // Both the post and the page reply arrive asynchronously, so both are awaited;
            // String.valueOf keeps a null reply from throwing.
            SdkTestSupport.await(() -> posted.size() == calls && String.valueOf(page.reply()).contains("rewarded"));
            assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{\"completed\":true,\"rewarded\":true}}')", page.reply());
            assertEquals(3, posted.get(video - 1).getAsJsonObject("callback_info").get("spin").getAsInt());
            assertEquals("spin", posted.get(video - 1).get("placement_name").getAsString());
        }
    }

    @Test
    public void aVideoTheAdServerDoesNotFillEndsInTheNotReadyBranch() throws Exception {
        // The spin unit is mapped to a value for which the rewarded-ad shadow loads nothing.
        ShadowMaxRewardedAd.units.put("YOUR_SPIN_AD_UNIT_ID", "no-widget");
        try {
            openTheWheel();
            assertNull(askForAVideo());
            assertEquals(wheel.getString(R.string.toast_running_video_ad), Page.toast());
        } finally {
            // Restores the shared static map even when an assertion fails, so the change cannot
            // reach later tests in the same process.
            ShadowMaxRewardedAd.units.put("YOUR_SPIN_AD_UNIT_ID", "12");
        }
    }

    @Test
    public void thePagesPopupBannerRequestShowsThePopupBanner() throws Exception {
        openTheWheel();
        // The page gets an empty-params success at once; the banner activity starts later, hence
        // the wait below.
        assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{}}')", page.call("showPopupBannerAd", "{}"));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        SdkTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(PopupBannerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
