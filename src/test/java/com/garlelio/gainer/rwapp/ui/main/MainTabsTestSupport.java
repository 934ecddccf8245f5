package com.garlelio.gainer.rwapp.ui.main;

import android.app.Application;
import android.os.Looper;

import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.reward.RewardsPrefs;
import network.ApiClient;
import network.ApiService;
import request.RegisterRequest;
import response.LoginResponse;
import server.BackendServer;
import util.AppContext;

/** The main tabs' tests: the backend stand-in, logged-in users, view models with a lifecycle. */
public final class MainTabsTestSupport {
    /** Held here: a view model keeps its lifecycle only weakly. */
    private static Host host;

    public static class Host extends RxAppCompatActivity {
    }

    public static HttpServer startBackend() throws IOException {
        AppContext.init(RuntimeEnvironment.getApplication());
        HttpServer server = BackendServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ApiClient.kapiBaseUrl = ApiClient.accountBaseUrl = ApiClient.communityBaseUrl = ApiClient.statBaseUrl = base;
        ApiClient.apiInstance = ApiClient.accountInstance = ApiClient.communityInstance = ApiClient.statInstance = null;
        return server;
    }

    /** Registers an install and logs it in; the prefs then hold its uid and token. Returns the uid. */
    public static long login(String googleId) {
        long installed = ApiClient.getAccountClient().createService(ApiService.class)
                .register(new RegisterRequest("fcm")).blockingFirst().data.uid;
        JsonObject body = new JsonObject(), data = new JsonObject();
        data.addProperty("google_user_id", googleId);
        body.addProperty("platform", "google");
        body.addProperty("uid", installed);
        body.add("data", data);
        LoginResponse.Account account = ApiClient.getApiClient().createService(ApiService.class)
                .login(RequestBody.create(body.toString(), MediaType.parse("application/json"))).blockingFirst().data.account;
        RewardsPrefs.getRewardsPrefs().put("sp_user_uid_login", account.uid);
        RewardsPrefs.getRewardsPrefs().put("sp_user_token", account.token);
        return account.uid;
    }

    public static <T extends BaseViewModel> T viewModel(Class<T> type) throws Exception {
        host = Robolectric.buildActivity(Host.class).create().get();
        T vm = type.getConstructor(Application.class).newInstance(RuntimeEnvironment.getApplication());
        vm.createWeakLifecycle(host);
        return vm;
    }

    /** Runs the main looper until done holds (the calls go to the stand-in on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
