package com.garlelio.gainer.rwapp.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.web.spin.WebPopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads2.AdManager;
import app.ads2.ManagerListener;
import app.fenreria.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebPopActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SdkTestSupport.initSdk(() -> { });
    }

    @After
    public void tearDown() {
        StandIn.server.stop(0);
    }

    @Test
    public void thePopPagesRewardedVideoIsShownWithAnOfferTokenAndItsRewardAnswered() throws Exception {
        StandIn.logIn("ann");
        WebPopActivity pop = Robolectric.buildActivity(WebPopActivity.class,
                new Intent().putExtra("extra_web_page_link", "https://pop.example/scratch")).setup().get();
        pop.mController = new AdManager() {
            @Override public boolean isReady() { return true; }
            // without an offer token the ad is not shown and the page gets no answer
            @Override public void showAd(ManagerListener listener) { listener.onAdRewarded("max"); }
        };
        Page page = new Page(pop.mWebView, "xblocal");
        assertNull(page.call("rewardedVideo2", "{}"));
        StandIn.await(() -> page.reply() != null);
        assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{\"code\":1}}')", page.reply());
    }
}
