/*
 * Checks PersonalViewModel against the backend that startBackend runs: an invite code can be bound
 * once, and getAccountData then reports that code, or AppState.defaultInviteCode when the call
 * fails. JUnit runs @Before and @After around each test, so each test gets a new server and view
 * model and the server is stopped afterwards. Each login call decides which account the requests
 * after it act for. The view model answers through callbacks, so each result is caught in an
 * AtomicReference and awaited until it is non-null.
 */
package com.garlelio.gainer.rwapp.ui.main.personal;

import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.await;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.login;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.startBackend;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.viewModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reward.AppState;
import network.ApiClient;
import network.ApiService;
import request.PjRequest;

@RunWith(RobolectricTestRunner.class)
public class PersonalViewModelTest {
    private HttpServer server;
    private PersonalViewModel vm;

    @Before
    public void start() throws Exception {
        server = startBackend();
        vm = viewModel(PersonalViewModel.class);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void anInviteCodeBindsOnceAndIsShownAfter() throws Exception {
        login("inviter");
        // The code is read while logged in as the inviter, before switching to the invitee who
        // binds it.
        String code = ApiClient.getApiClient().createService(ApiService.class).getUserInfo(new PjRequest()).blockingFirst().data.inviteCode;
        login("invitee");
        AtomicReference<Boolean> bound = new AtomicReference<>(), again = new AtomicReference<>();
        vm.postInviteCode(code, bound::set);
        await(() -> bound.get() != null);
        // A second bind of the same code by the same account is expected to report false.
        vm.postInviteCode(code, again::set);
        await(() -> again.get() != null);
        assertTrue(bound.get());
        assertFalse(again.get());

        AtomicReference<String> shown = new AtomicReference<>();
        // After the bind, the account data passed to the callback is expected to be the inviter's
        // code.
        vm.getAccountData(shown::set);
        await(() -> shown.get() != null);
        assertEquals(code, shown.get());
    }

    @Test
    public void aFailedAccountCallGivesThePlaceholder() throws Exception {
        login("offline");
        // Stopping the server before the call makes the request fail, which is the path that gives
        // the placeholder.
        server.stop(0);
        AtomicReference<String> shown = new AtomicReference<>();
        vm.getAccountData(shown::set);
        await(() -> shown.get() != null);
        assertEquals(AppState.defaultInviteCode, shown.get());
    }
}
