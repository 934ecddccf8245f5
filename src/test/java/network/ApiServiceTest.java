/*
 * Runs the app's ApiService calls against a local BackendServer started for each test, through the
 * ApiClient instances and the RequestCall path the screens use. One test goes through register,
 * login, front page, user info and logout in order, writing uid and token to RewardsPrefs between
 * steps so later calls carry the session. The other checks that an unreachable server surfaces as
 * an error.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.reward.RewardsPrefs;
import request.LogoutRequest;
import request.PjRequest;
import request.RegisterRequest;
import response.BannerEntryResponse;
import response.BaseResponse;
import response.LoginResponse;
import response.RegisterResponse;
import server.BackendServer;
import util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private HttpServer server;

    @Before
    public void pointClientsAtStandIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; the real one is read back on the next line.
        server = BackendServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // All four base URLs point at the one local server, so every client kind reaches it.
        ApiClient.kapiBaseUrl = ApiClient.accountBaseUrl = ApiClient.communityBaseUrl = ApiClient.statBaseUrl = base;
        // Cleared along with the URLs, so the get…Client calls below start with no cached
        // instance.
        ApiClient.apiInstance = ApiClient.accountInstance = ApiClient.communityInstance = ApiClient.statInstance = null;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void registerThenLoginThenHome() {
        // The account client registers; the returned uid is stored and also sent in the login
        // body.
        RegisterResponse registered = api(ApiClient.getAccountClient()).register(new RegisterRequest("fcm")).blockingFirst();
        assertTrue(registered.isSuccess());
        RewardsPrefs.getRewardsPrefs().put("sp_user_uid_register", registered.data.uid);

        JsonObject login = new JsonObject();
        login.addProperty("platform", "google");
        login.addProperty("uid", registered.data.uid);
        JsonObject data = new JsonObject();
        data.addProperty("google_user_id", "g-1");
        login.add("data", data);
        // The raw JSON login carries platform, the registered uid and a google_user_id under data;
        // for an account that has only just registered, newUser is expected to be 1.
        LoginResponse user = api(ApiClient.getApiClient())
                .login(RequestBody.create(login.toString(), MediaType.parse("application/json"))).blockingFirst();
        assertEquals(1, user.data.newUser);
        RewardsPrefs.getRewardsPrefs().put("sp_user_uid_login", user.data.account.uid);
        // The stored uid and token are what let getUserInfo below succeed, and what logout then
        // invalidates.
        RewardsPrefs.getRewardsPrefs().put("sp_user_token", user.data.account.token);

        BannerEntryResponse home = (BannerEntryResponse) run(api(ApiClient.getApiClient()).getHome(new PjRequest()));
        assertFalse(home.data.banners.isEmpty());
        assertTrue(api(ApiClient.getApiClient()).getUserInfo(new PjRequest()).blockingFirst().isSuccess());

        // after logout the stored token no longer opens the account: a non-success envelope
        api(ApiClient.getAccountClient()).logout(new LogoutRequest("")).blockingFirst();
        // A failed envelope still arrives through onNext as a BaseResponse, not through onError.
        BaseResponse stale = (BaseResponse) run(api(ApiClient.getApiClient()).getUserInfo(new PjRequest()));
        assertFalse(stale.isSuccess());
        assertEquals("not logged in", stale.getMessage());
    }

    @Test
    public void aCallToAStoppedServerReachesOnError() {
        // With the server stopped the connection fails, and the exception itself takes the place
        // of a response.
        server.stop(0);
        AtomicReference<Object> result = new AtomicReference<>();
        call(api(ApiClient.getApiClient()).getHome(new PjRequest()), result);
        assertTrue(result.get() instanceof java.io.IOException);
    }

    private static ApiService api(ApiClient client) {
        return client.createService(ApiService.class);
    }

    /** Through RequestCall as the screens do; returns what reached onNext. */
    private static Object run(io.reactivex.rxjava3.core.Observable<?> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        call(observable, result);
        // A null means nothing reached onNext or onError within call's wait, so the test fails
        // here rather than going on with null.
        assertNotNull(result.get());
        return result.get();
    }

    /**
     * Executes through RequestCall, then polls: each round idles the main looper so callbacks
     * posted there run, then sleeps 10 ms, which gives about five seconds over 500 rounds before
     * it gives up with result still null.
     */
    private static void call(io.reactivex.rxjava3.core.Observable<?> observable, AtomicReference<Object> result) {
        RequestCall.create().setObservable(observable).setObserver(new Observer<Object>() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onNext(Object value) { result.set(value); }
            // Errors go into the same reference, so callers tell them from responses by type.
            @Override public void onError(Throwable e) { result.set(e); }
            @Override public void onComplete() { }
        }).execute();
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // An interrupt ends the wait early, possibly with result still null.
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }
}
