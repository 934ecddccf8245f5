/*
 * Shared setup for the UI tests. start clears RewardsPrefs, starts BackendServer, points all four
 * ApiClient base URLs at it and clears the cached client instances. register and logIn create
 * accounts through the API and store the results under the RewardsPrefs keys the app reads; logIn
 * registers first. await and tapInPopup step Robolectric's paused main looper.
 */
package com.garlelio.gainer.rwapp.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

import app.reward.RewardsPrefs;
import network.ApiClient;
import network.ApiService;
import request.RegisterRequest;
import response.LoginResponse;
import server.BackendServer;
import util.AppContext;

/** The backend stand-in with ApiClient's hosts pointed at it, a signed-in account, a wait on the main looper. */
public final class StandIn {
    /**
     * A single static server is shared by every test class, so each test must stop it in its
     * teardown.
     */
    public static HttpServer server;

    public static void start() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Clearing the preferences stops a uid or token from an earlier test from carrying over.
        RewardsPrefs.getRewardsPrefs().clear();
        server = BackendServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // All four hosts get the same base address, which ends with "/".
        ApiClient.kapiBaseUrl = ApiClient.accountBaseUrl = ApiClient.communityBaseUrl = ApiClient.statBaseUrl = base;
        // The instances are cleared together with the URLs, so no client made for an earlier
        // server's address stays cached.
        ApiClient.apiInstance = ApiClient.accountInstance = ApiClient.communityInstance = ApiClient.statInstance = null;
    }

    /** Registers the install and keeps its uid, as WelcomeViewModel does. */
    public static long register() {
        // blockingFirst waits on the test thread for the first response, and the uid is read from
        // its data.
        long uid = api(ApiClient.getAccountClient()).register(new RegisterRequest("fcm")).blockingFirst().data.uid;
        RewardsPrefs.getRewardsPrefs().put("sp_user_uid_register", uid);
        return uid;
    }

    /** An account signed in through the stand-in, stored as LoginViewModel stores it. */
    public static void logIn(String name) {
        // The body names the google platform and the uid just registered, and uses the given name
        // both as google_user_id and as the profile name.
        String body = "{\"platform\":\"google\",\"uid\":" + register() + ",\"data\":{\"google_user_id\":\"" + name
                + "\",\"profileObj\":{\"name\":\"" + name + "\"}}}";
        LoginResponse.UserData user = api(ApiClient.getApiClient())
                .login(RequestBody.create(body, MediaType.parse("application/json"))).blockingFirst().data;
        // The login uid, token and nickname go under the keys the app reads them from;
        // MainTabsTestSupport.login reads sp_user_uid_login back.
        RewardsPrefs.getRewardsPrefs().put("sp_user_uid_login", user.account.uid);
        RewardsPrefs.getRewardsPrefs().put("sp_user_token", user.account.token);
        RewardsPrefs.getRewardsPrefs().put("sp_user_nick_name", user.profile.nickName);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 500 rounds. Each round idles the main looper and then sleeps 10 ms, so
        // the wait lasts about five seconds plus the idle time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a condition that becomes true
        // during the last sleep still passes.
        assertTrue(done.getAsBoolean());
    }

    /** Taps a view of the popup shown last. */
    public static void tapInPopup(int id) {
        // Idling first lets a popup that was posted to the main looper appear. Idling after the
        // click runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ApiService api(ApiClient client) {
        return client.createService(ApiService.class);
    }
}
