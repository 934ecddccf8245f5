/*
 * Runs the push messaging service against the local HTTP server that StandIn starts, and checks
 * what the app stores, shows and reports. setUp starts that server and adds two handlers. Each
 * handler gunzips a request body and records it in a list. The service is built last. Each test
 * calls a service callback directly and then polls with StandIn.await, because the reports reach
 * the server later, on its own threads. tearDown stops the server so that the next test's
 * StandIn.start begins with a server of its own.
 */
package com.garlelio.gainer.rwapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.web.offerwall.WebOfferWallActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reward.AppState;
import app.reward.RewardsPrefs;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /** What reached the stat host: push reports' actions, token reports' bodies. */
    private final List<Integer> pushActions = new CopyOnWriteArrayList<>();
    /**
     * The HTTP handlers write these lists from the server's threads while the test thread reads
     * them, which is why both lists are copy-on-write.
     */
    private final List<JsonObject> tokens = new CopyOnWriteArrayList<>();
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Each stat body is a gzipped JSON object whose "items" array can hold several events.
        // Only each item's event.payload.action integer is kept, so one batched request can add
        // several actions. Sending a length of -1 answers 200 with no body.
        StandIn.server.createContext("/api/stat", ex -> {
            for (JsonElement item : gunzip(ex.getRequestBody().readAllBytes()).getAsJsonArray("items")) {
                pushActions.add(item.getAsJsonObject().getAsJsonObject("event").getAsJsonObject("payload").get("action").getAsInt());
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        // Token reports are kept whole so that a test can read both "uid" and "fcmToken" from the
        // same body.
        StandIn.server.createContext("/v1/users/report_data", ex -> {
            tokens.add(gunzip(ex.getRequestBody().readAllBytes()));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        // The service is built after StandIn.start, which points ApiClient's hosts at the local
        // server, so its reports go to the handlers above.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        StandIn.server.stop(0);
    }

    /**
     * Decompresses the whole body and decodes it as UTF-8. The top level must be a JSON object;
     * anything else makes getAsJsonObject throw inside the handler.
     */
    private static JsonObject gunzip(byte[] body) throws java.io.IOException {
        byte[] plain = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void aNewTokenIsKeptAndReportedForTheInstall() throws Exception {
        // The install is registered first so that the token report carries a uid the test can
        // compare against.
        long uid = StandIn.register();
        service.onNewToken("tok-1");
        // The stored token is checked before any wait, so the store must happen within onNewToken;
        // the network report is awaited afterwards.
        assertEquals("tok-1", RewardsPrefs.getRewardsPrefs().getString("sp_fcm_token"));
        StandIn.await(() -> !tokens.isEmpty());
        assertEquals(uid, tokens.get(0).get("uid").getAsLong());
        assertEquals("tok-1", tokens.get(0).get("fcmToken").getAsString());
    }

    @Test
    public void anOfferWallPushIsShownItsTapOpensTheOfferWallAndItsDismissalIsReported() throws Exception {
        // AppState is static and lives as long as the process, so a value set by an earlier test
        // is cleared here.
        AppState.offerWallLinkLoaded = false;
        // The link uses the xblocal scheme and carries showmodalid=42 and placement=push; the
        // later checks look for both in the offer wall's URL.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("title", "Bonus")
                .addData("text", "New offers").addData("link", "xblocal://offerwall?showmodalid=42&placement=push")
                .addData("msg_id", "m1").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after onMessageReceived returns, so the test polls for id
        // 1007 instead of reading it at once.
        StandIn.await(() -> shadowOf(manager).getNotification(1007) != null);
        Notification shown = shadowOf(manager).getNotification(1007);
        assertEquals("Bonus", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.garlelio.gainer.rwapp.notification.channel.id", shown.getChannelId());

        // The saved content intent is what a tap would launch, so building the activity with it
        // plays the tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        WebOfferWallActivity wall = Robolectric.buildActivity(WebOfferWallActivity.class, tap).setup().get();
        String link = wall.mWebView.getUrl();
        assertTrue(link, link.startsWith(RewardsPrefs.getRewardsPrefs().getString("sp_offer_wall_link_url")));
        // The push link said placement=push, and the loaded URL must carry from=push along with
        // the same showmodalid.
        assertTrue(link, link.contains("showmodalid=42") && link.contains("from=push"));

        // Handing the delete intent straight to the receiver plays a swipe-away; after it,
        // notification 1007 must be gone.
        new NotificationBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(shown.deleteIntent).getSavedIntent());
        assertNull(shadowOf(manager).getNotification(1007));
        // received, shown, tapped, dismissed
        StandIn.await(() -> pushActions.size() == 4);
        // The size check comes first and the four values are distinct, so containsAll proves
        // exactly these four actions arrived, in any order.
        assertTrue(pushActions.containsAll(List.of(1, 5, 2, 3)));
    }
}
