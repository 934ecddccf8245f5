package com.garlelio.gainer.rwapp.ui.main.front;

import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.await;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.login;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.startBackend;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.viewModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reward.AppState;
import app.reward.RewardsPrefs;
import network.ResponseCallback;
import response.BannerEntryResponse;
import response.OfferListResponse;

@RunWith(RobolectricTestRunner.class)
public class FrontPageViewModelTest {
    private HttpServer server;
    private FrontPageViewModel vm;
    /** What reached the fragment's listener, by code; "failed" for a failure. */
    private final Map<Integer, Object> answers = new ConcurrentHashMap<>();

    @Before
    public void start() throws Exception {
        server = startBackend();
        login("g-front");
        vm = viewModel(FrontPageViewModel.class);
        vm.bindListener(new ResponseCallback() {
            @Override public void onResponseSuccess(int code, Object response) { answers.put(code, response); }
            @Override public void onResponseFailure(int code, Object error) { answers.put(code, "failed"); }
        });
    }

    @After
    public void stop() {
        server.stop(0);
        AppState.offerWallLinkLoaded = false;
    }

    @Test
    public void homeListsWhatTheServerHolds() throws Exception {
        vm.getFrontPageData();
        vm.getOfferWallBeforeStart(false);
        await(() -> answers.size() == 3);
        BannerEntryResponse home = (BannerEntryResponse) answers.get(1);
        assertEquals("Word Quest", home.data.banners.get(0).title);
        assertEquals("spin_game", home.data.cultures.get(0).type);
        assertEquals(301, ((OfferListResponse) answers.get(0)).data.get(0).id);
        // nobody has cashed out yet: no notices
        assertEquals("failed", answers.get(2));
        // init ran first and left the offer wall link
        assertTrue(AppState.offerWallLinkLoaded);
        assertTrue(RewardsPrefs.getRewardsPrefs().getString("sp_offer_wall_link_url").contains("offerwall"));
    }

    @Test
    public void aFailedInitIsRetriedOnTheNextLoad() throws Exception {
        server.stop(0);
        vm.getOfferWallBeforeStart(false);
        await(() -> answers.containsKey(0));
        assertEquals("failed", answers.get(0));
        assertFalse(AppState.offerWallLinkLoaded);
    }
}
