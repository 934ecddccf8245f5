/*
 * Sets up OfferWallManager with a link, a title and params, then opens WebOfferWallActivity from
 * createIntent with one extra query parameter. The test checks the title bar text and the loaded
 * URL. It also checks that the "XbOffWallJsBridge" bridge answers environment with the params set
 * here and answers an unknown method with ret 10.
 */
package com.garlelio.gainer.rwapp.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.web.offerwall.WebOfferWallActivity;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import web.OfferWallManager;

@RunWith(RobolectricTestRunner.class)
public class WebOfferWallActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.server.stop(0);
    }

    @Test
    public void theOfferWallOpensOnItsLinkAndItsPageGetsItsParamsOrAnError() throws Exception {
        OfferWallManager wall = OfferWallManager.getInstance();
        wall.setLink("https://wall.example/offerwall?userId=7");
        wall.setTitle("Tasks");
        JsonObject params = new JsonObject();
        params.addProperty("userId", "7");
        wall.setParams(params);
        WebOfferWallActivity activity = Robolectric.buildActivity(WebOfferWallActivity.class,
                wall.createIntent(RuntimeEnvironment.getApplication(), Map.of("showmodalid", "42"))).setup().get();
        assertEquals("Tasks", activity.mBinding.titleBar.getCenterTextView().getText().toString());
        // The extra is appended to the link's existing query: "?userId=7" plus showmodalid 42
        // gives "?userId=7&showmodalid=42".
        assertEquals("https://wall.example/offerwall?userId=7&showmodalid=42", activity.mWebView.getUrl());

        Page page = new Page(activity.mWebView, "XbOffWallJsBridge");
        // The environment reply is the JsonObject given to setParams, wrapped with ret 0 and an
        // empty msg.
        assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{\"userId\":\"7\"}}')", page.call("environment", "{}"));
        // This bridge does not handle share, so it answers ret 10 with "method not found.".
        assertTrue(page.call("share", "{}").startsWith("javascript:cb('{\"ret\":10,\"msg\":\"method not found.\""));
    }
}
