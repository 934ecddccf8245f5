/*
 * Drives MissionRecordActivity against the backend from MainTabsTestSupport. The test claims one
 * offer and reports another as completed, then loads the offer-wall link through
 * FrontPageViewModel. It waits until that link is saved in RewardsPrefs, then opens the screen on
 * its second tab. Each tab's web page is fetched to check which mission it lists. @After stops the
 * server and resets AppState.offerWallLinkLoaded, so the next test does not start with the link
 * marked as loaded.
 */
package com.garlelio.gainer.rwapp.ui.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageViewModel;
import com.garlelio.gainer.rwapp.ui.web.WebBaseFragment;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.reward.AppState;
import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;
import network.ApiClient;
import network.ApiService;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import request.PostRequest;

@RunWith(RobolectricTestRunner.class)
public class MissionRecordActivityTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        AppState.offerWallLinkLoaded = false;
    }

    @Test
    public void theTabsListTheMissionsInProgressAndThoseDone() throws Exception {
        server = MainTabsTestSupport.startBackend();
        MainTabsTestSupport.login("missions");
        // the device params look up the advertising id, which may not run on the main thread
        JsonObject claim = CompletableFuture.supplyAsync(() -> DeviceInfo.buildParams(true)).get();
        claim.addProperty("offerId", 401);
        ApiService api = ApiClient.getApiClient().createService(ApiService.class);
        // Claims offer 401 with the device params as its JSON body; blockingFirst waits for the
        // reply so the claim exists before any page is read.
        api.takeAppShareTask(RequestBody.create(claim.toString(), MediaType.parse("application/json"))).blockingFirst();
        PostRequest joined = new PostRequest();
        joined.offerId = 205;
        // Offer 205 is reported completed, so the lists hold one offer in progress and one done
        // when the tabs load.
        api.notifyOfferCompletedV1(joined).blockingFirst();
        // The saved link URL awaited next is what shows that this offer-wall load has finished.
        MainTabsTestSupport.viewModel(FrontPageViewModel.class).initAndGetOfferWallList(claim.deepCopy(), false);
        MainTabsTestSupport.await(() -> !TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_offer_wall_link_url")));

        // extra_task_do_index 1 selects the second page, which the ViewPager assertion confirms.
        MissionRecordActivity screen = Robolectric.buildActivity(MissionRecordActivity.class,
                new Intent().putExtra("extra_task_do_index", 1)).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_pager)).getCurrentItem());
        String doing = "", done = "";
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            // Each tab is a WebBaseFragment, and the URL its WebView loaded is fetched again with
            // page() to read the HTML.
            String page = page(((WebBaseFragment<?, ?>) tab).mWebView.getUrl());
            // Any fragment that is not a MissionDoingFragment is taken as the done tab.
            if (tab instanceof MissionDoingFragment) doing = page; else done = page;
        }
        assertTrue(doing.contains("Share Word Quest") && !doing.contains("Join our Telegram group"));
        assertTrue(done.contains("Join our Telegram group") && !done.contains("Share Word Quest"));
    }

    /**
     * Reads the whole response body at the URL as UTF-8; try-with-resources closes the stream.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
