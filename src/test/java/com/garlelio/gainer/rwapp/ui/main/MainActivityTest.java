/*
 * Tests MainActivity's tabs against the server from MainTabsTestSupport. Each test starts the
 * server and logs in "main". It then sets up what it needs, such as completed offers, an
 * initialised SDK or a stopped server, and only then opens the activity. Tabs are reached through
 * AppHost.tab, and because data loads asynchronously, the checks poll with await. stop tears the
 * activity down so that it does not react to EventBus posts from the next test.
 */
package com.garlelio.gainer.rwapp.ui.main;

import static com.garlelio.gainer.rwapp.app.AppHost.tab;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.await;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.login;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.EditText;

import com.fenreria.sdk.core.activity.WebViewActivity;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceAdapter;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceFragment;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageAdapter;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageFragment;
import com.garlelio.gainer.rwapp.ui.main.game.GameFragment;
import com.garlelio.gainer.rwapp.ui.main.personal.PersonalFragment;
import com.garlelio.gainer.rwapp.view.popup.InputDialogFragment;
import com.youth.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;

import org.greenrobot.eventbus.EventBus;

import app.fenreria.SdkTestSupport;
import app.reward.AppState;
import event.ChooseTabIndexEvent;
import event.GuideFinishedEvent;
import network.ApiClient;
import network.ApiService;
import request.PjRequest;
import request.PostRequest;
import response.BannerEntryResponse;
import response.BaseResponse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The uid of the "main" login; the game tab's URL must carry it.
     */
    private long uid;

    @Before
    public void start() throws Exception {
        server = startBackend();
        uid = login("main");
    }

    @After
    public void stop() {
        // the screen goes with the test, so it answers none of the next test's events
        if (main != null) controller.pause().stop().destroy();
        server.stop(0);
    }

    private void open() {
        // setup takes the activity through create, start, resume and visible, so the tabs' loads
        // begin here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void theFrontPageShowsTheIconAdAndATapOpensTheBrowserOnItsLink() throws Exception {
        // The SDK is initialised with an empty callback before the screen opens, so the icon ad
        // can load.
        SdkTestSupport.initSdk(() -> { });
        open();
        InteractiveAdView icon = tab(main, FrontPageFragment.class).mBinding.interactive;
        await(() -> icon.getIconView().getDrawable() != null);
        icon.getIconView().performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent must be the SDK's WebViewActivity, and its "link" extra must end in
        // the landing page path.
        assertTrue(opened.getStringExtra("link").endsWith("/landing/page.html"));
    }

    @Test
    public void homeListsTheServersOffersAndATapOpensTheOfferWall() throws Exception {
        open();
        FrontPageFragment front = tab(main, FrontPageFragment.class);
        FrontPageAdapter offers = (FrontPageAdapter) front.mBinding.recyclerView.getAdapter();
        // The server lists two offers, and the first one has id 301.
        await(() -> offers.getData().size() == 2);
        assertEquals(301, offers.getData().get(0).id);
        Banner<?, ?> banner = offers.getHeaderLayout().findViewById(R.id.banner);
        // The banner lives in the adapter's header and must hold exactly one real item, titled
        // "Word Quest".
        await(() -> banner.getRealCount() == 1);
        assertEquals("Word Quest", ((BannerEntryResponse.BannerItem) banner.getAdapter().getData(0)).title);
        // A click on position 0, the offer with id 301, must start a screen whose link carries
        // showmodalid=301.
        offers.getOnItemClickListener().onItemClick(offers, front.mBinding.recyclerView, 0);
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertTrue(wall.getStringExtra("extra_web_page_link"), wall.getStringExtra("extra_web_page_link").contains("showmodalid=301"));
    }

    @Test
    public void withEveryOfferDoneHomeShowsTheEmptyView() throws Exception {
        // Both offers are marked completed through the API before the screen opens, and each call
        // must succeed. Home then shows the same error view that a failed call gives.
        for (long offer : new long[]{301, 302}) {
            PostRequest done = new PostRequest();
            done.taskId = offer;
            assertTrue(api().notifyOfferCompletedV1(done).blockingFirst().isSuccess());
        }
        open();
        assertHomeShowsTheErrorView();
    }

    @Test
    public void aFailedCallShowsTheErrorViewToo() throws Exception {
        // With the server stopped before the screen opens, the home list's request fails.
        server.stop(0);
        open();
        assertHomeShowsTheErrorView();
    }

    private void assertHomeShowsTheErrorView() throws Exception {
        FrontPageAdapter offers = (FrontPageAdapter) tab(main, FrontPageFragment.class).mBinding.recyclerView.getAdapter();
        // The error view is added to the header later, so the test waits for it to exist before
        // checking that it is visible and that the list is empty.
        await(() -> offers.getHeaderLayout().findViewById(R.id.tv_Error) != null);
        assertEquals(View.VISIBLE, offers.getHeaderLayout().findViewById(R.id.tv_Error).getVisibility());
        assertTrue(offers.getData().isEmpty());
    }

    @Test
    public void checkInChangesTheBalanceThePersonalTabShows() throws Exception {
        open();
        AttendanceFragment attendance = tab(main, AttendanceFragment.class);
        // The ll_coin view in the attendance header is the check-in control, and it only becomes
        // enabled after the data loads.
        View checkIn = ((AttendanceAdapter) attendance.mBinding.recyclerView.getAdapter()).getHeaderLayout().findViewById(R.id.ll_coin);
        await(checkIn::isEnabled);
        checkIn.performClick();
        // The daily tasks are polled until the server reports the sign-in as "complete".
        await(() -> "complete".equals(api().getDailyTasks(new PjRequest()).blockingFirst().signData.status));
        // the tab catches up with the account (novice tasks done on the way pay too)
        PersonalFragment personal = tab(main, PersonalFragment.class);
        // Novice tasks can pay during the run, so the tab is compared with the live account, both
        // coin text and mission count, rather than with a fixed number.
        await(() -> {
            BaseResponse.Data account = api().getUserInfo(new PjRequest()).blockingFirst().data;
            return account.coin.contentEquals(personal.mBinding.tvCoin.getText())
                    && String.valueOf(account.missionCompleteCount).contentEquals(personal.mBinding.tvMissionComCount.getText());
        });
        assertFalse(checkIn.isEnabled());
    }

    @Test
    public void anInviteCodeTypedOnThePersonalTabBinds() throws Exception {
        // Each login replaces the stored account. The code belongs to "inviter", and the screen
        // opened next belongs to "invitee".
        login("inviter");
        String code = api().getUserInfo(new PjRequest()).blockingFirst().data.inviteCode;
        login("invitee");
        open();
        PersonalFragment personal = tab(main, PersonalFragment.class);
        personal.mBinding.rlInvite.performClick();
        // Waits until the invite dialog has been added as a child fragment of the personal tab.
        await(() -> !personal.getChildFragmentManager().getFragments().isEmpty());
        // a layout of the screen as it is, then the soft keyboard comes up and takes its lower part
        Display display = ShadowDisplay.getDefaultDisplay();
        // One layout pass runs at full height, then a second at 300 pixels less, which plays the
        // soft keyboard opening.
        int height = display.getHeight();
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(display).setHeight(height - 300);
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child fragment of the personal tab is the invite dialog.
        View dialog = personal.getChildFragmentManager().getFragments().get(0).getView();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(code);
        dialog.findViewById(R.id.tv_yes).performClick();
        // The bind is done once AppState.boundInviteCode holds the typed code.
        await(() -> code.equals(AppState.boundInviteCode));
        // the dialog closed and the account holds the inviter's code
        await(() -> personal.getChildFragmentManager().getFragments().isEmpty());
        // After the bind, the invitee's accountInfo must hold the inviter's code.
        assertEquals(code, api().getUserInfo(new PjRequest()).blockingFirst().data.accountInfo);
        // the keyboard goes with the dialog
        shadowOf(display).setHeight(height);
    }

    @Test
    public void theTabBarKeepsItsBackgroundWhenTheGuidesOverlayGoes() {
        open();
        // The checks run right after post returns, so the guide's end must be handled by the time
        // post returns.
        EventBus.getDefault().post(new GuideFinishedEvent());
        assertEquals(View.GONE, main.findViewById(R.id.view_bg).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_bg).getVisibility());
    }

    @Test
    public void theInviteCodeDialogComesBackWhenTheScreenIsRecreated() throws Exception {
        open();
        tab(main, PersonalFragment.class).mBinding.rlInvite.performClick();
        await(() -> !tab(main, PersonalFragment.class).getChildFragmentManager().getFragments().isEmpty());
        // a rotation: the framework makes the shown dialog again from its class
        main = controller.recreate().get();
        assertTrue(tab(main, PersonalFragment.class).getChildFragmentManager().findFragmentByTag("inputDialog") instanceof InputDialogFragment);
    }

    @Test
    public void choosingTheGameTabShowsTheGamePageWithTheBridge() throws Exception {
        open();
        // Posting tab index 1 must move the pager to the game page.
        EventBus.getDefault().post(new ChooseTabIndexEvent(1));
        assertEquals(1, main.mBinding.controlScrollViewPage.getCurrentItem());
        ShadowWebView page = shadowOf(tab(main, GameFragment.class).mBinding.webShow);
        // The game page's URL must carry the logged-in uid, and a JavaScript interface named
        // "xblocal" must be added to its WebView.
        assertTrue(page.getLastLoadedUrl().contains("uid=" + uid));
        assertNotNull(page.getJavascriptInterface("xblocal"));
    }

    /**
     * A service is created on each call through ApiClient's API client.
     */
    private static ApiService api() {
        return ApiClient.getApiClient().createService(ApiService.class);
    }
}
