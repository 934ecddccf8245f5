/*
 * Exercises the JS bridge named "tapCoin" on WebActivity and "tapcoin" on WebShareActivity through
 * Page. Page invokes the bridge's jsbridge method with a JSON message and reads the
 * javascript:cb(...) URL run back into the WebView. A reply comes back at once, after an activity
 * result, or later from a background call, in which case the test awaits it. EventBus events are
 * gathered by an Events subscriber registered in setUp and unregistered in tearDown, and the
 * server from StandIn.start() is stopped after each test.
 */
package com.garlelio.gainer.rwapp.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.mobile.BindMobileActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.reward.AppState;
import app.reward.RewardsPrefs;
import event.CashOutEvent;
import event.ChooseTabIndexEvent;

/** The app bridge (WebJsApi) as pages on WebActivity call it. */
@RunWith(RobolectricTestRunner.class)
public class WebJsApiTest {
    /**
     * Records each ChooseTabIndexEvent and CashOutEvent in arrival order, so a test can cast
     * got.get(0) to the event it expects first.
     */
    public static class Events {
        public final List<Object> got = new ArrayList<>();
        @Subscribe public void on(ChooseTabIndexEvent e) { got.add(e); }
        @Subscribe public void on(CashOutEvent e) { got.add(e); }
    }

    private final Events events = new Events();
    private WebActivity screen;
    private Page page;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        EventBus.getDefault().register(events);
        // Each test starts on a WebActivity for a page URL; Page keeps that URL and reloads it
        // before each call.
        screen = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("extra_web_page_link", "https://page.example/task")).setup().get();
        page = new Page(screen.mWebView, "tapCoin");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        StandIn.server.stop(0);
    }

    @Test
    public void userInfoGivesTheAccountAndLoginOrBindReplyWithTheirScreensResult() throws Exception {
        StandIn.logIn("ann");
        // userInfo's reply is expected to include the saved user token as login_token.
        assertTrue(page.call("userInfo", "{}").contains("\"login_token\":\"" + RewardsPrefs.getRewardsPrefs().getString("sp_user_token") + "\""));

        ShadowActivity shadow = shadowOf(screen);
        // login does not reply at once: it starts LoginActivity for a result with request code
        // 1002, and the reply is run after that result arrives.
        assertNull(page.call("login", "{}"));
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1002, login.requestCode);
        // RESULT_OK from the login screen is answered with code 1.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{\"code\":1}}')", page.reply());

        page.call("accountBind", "{}");
        ShadowActivity.IntentForResult bind = shadow.getNextStartedActivityForResult();
        assertEquals(BindMobileActivity.class.getName(), bind.intent.getComponent().getClassName());
        // RESULT_CANCELED from the bind screen is answered with code 2.
        shadow.receiveResult(bind.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.reply().contains("{\"code\":2}"));
    }

    @Test
    public void environmentGivesTheDeviceAndAppParams() throws Exception {
        page.call("environment", "{}");
        // The environment reply is not ready when call() returns, so it is awaited before being
        // read.
        StandIn.await(() -> page.reply() != null);
        assertTrue(page.reply().contains("\"app_ver\":\"1.3.1\""));
    }

    @Test
    public void toastOpenUrlAndGoHomeActOnTheApp() throws Exception {
        page.call("toast", "{\"text\":\"Saved\"}");
        assertEquals("Saved", Page.toast());

        // page_fullscreen 1 becomes the boolean extra_web_page_full_screen on the new WebActivity.
        page.call("openUrlInSide", "{\"url\":\"https://page.example/rules\",\"title\":\"Rules\",\"page_fullscreen\":1}");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://page.example/rules", opened.getStringExtra("extra_web_page_link"));
        assertTrue(opened.getBooleanExtra("extra_web_page_full_screen", false));

        // goHomePage posts a ChooseTabIndexEvent with the given tab and finishes the web screen.
        page.call("goHomePage", "{\"tab\":2}");
        assertEquals(2, ((ChooseTabIndexEvent) events.got.get(0)).index);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withdrawSuccessPostsTheCashOut() throws Exception {
        // coinAmount and cashId are carried into the posted CashOutEvent as amount and type, and
        // the reply has ret 0.
        assertTrue(page.call("withdrawSuccess", "{\"coinAmount\":5000,\"cashId\":\"gcash\"}").contains("\"ret\":0"));
        CashOutEvent cashOut = (CashOutEvent) events.got.get(0);
        assertEquals(5000, cashOut.amount);
        assertEquals("gcash", cashOut.type);
    }

    @Test
    public void showSharePopOpensTheSharePopupWhoseGuideOpensTheGuidePage() throws Exception {
        // WebShareActivity's bridge is named in lowercase, "tapcoin", unlike WebActivity's
        // "tapCoin".
        WebShareActivity share = Robolectric.buildActivity(WebShareActivity.class,
                new Intent().putExtra("extra_web_page_link", "https://share.example/invite")).setup().get();
        new Page(share.mWebView, "tapcoin").call("showSharePop", "{\"shareUrl\":\"https://share.example/i/AB12\","
                + "\"guideUrl\":\"https://share.example/guide\",\"inviteCode\":\"AB12\",\"shareTitle\":\"Join\",\"shareContent\":\"Earn\"}");
        // Tapping ll_guideline in the share popup opens the guideUrl in a new WebShareActivity.
        StandIn.tapInPopup(R.id.ll_guideline);
        Intent guide = shadowOf(share).getNextStartedActivity();
        assertEquals(WebShareActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://share.example/guide", guide.getStringExtra("extra_web_page_link"));
    }

    @Test
    public void anEmptyInviteRewardIsNotAskedForAgainAndAgain() throws Exception {
        AtomicInteger asks = new AtomicInteger();
        // Replaces the confs endpoint with a handler that counts each request and answers every
        // one with an empty reward string.
        StandIn.server.createContext("/api/cashants/v1/confs", ex -> {
            asks.incrementAndGet();
            byte[] answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"config\":{\"reward\":\"\",\"currency\":\"coins\"}}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        // Starting with an empty AppState.inviteReward makes the popup ask the confs endpoint for
        // the reward.
        AppState.inviteReward = "";
        ActivityController<WebShareActivity> share = Robolectric.buildActivity(WebShareActivity.class,
                new Intent().putExtra("extra_web_page_link", "https://share.example/invite")).setup();
        new Page(share.get().mWebView, "tapcoin").call("showSharePop", "{\"shareUrl\":\"https://share.example/i/AB12\",\"inviteCode\":\"AB12\"}");
        // After the first request arrives, the count taken one second later is the baseline, and
        // one more second must add no requests.
        StandIn.await(() -> asks.get() > 0);
        idleASecond();
        int asked = asks.get();
        idleASecond();
        // The screen is torn down and the counting handler removed before the assertion, so this
        // endpoint is not left in place for other tests.
        share.pause().stop().destroy();
        StandIn.server.removeContext("/api/cashants/v1/confs");
        assertEquals(asked, asks.get());
    }

    /**
     * Runs the main looper 100 times with 10 ms sleeps, about one second of real time, so replies
     * from background work posted back to it are handled.
     */
    private static void idleASecond() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
