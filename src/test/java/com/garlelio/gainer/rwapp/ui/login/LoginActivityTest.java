package com.garlelio.gainer.rwapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import network.ApiClient;
import network.ApiService;
import request.PjRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void start() throws Exception {
        StandIn.start();
        StandIn.register();
    }

    @After
    public void stop() {
        StandIn.server.stop(0);
    }

    @Test
    public void aGoogleSignInLandsOnMainWithTheTokenStored() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.mBinding.tvLoginThroughGoogle.performClick();
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        // what Google's sign-in screen hands back
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-7", "id-token", "ann@example.com", "Ann", "Ann", "Lee",
                null, 4102444800L, "g-7", new HashSet<>());
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        StandIn.await(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the stored token opens the account at the backend
        assertTrue(ApiClient.getApiClient().createService(ApiService.class).getUserInfo(new PjRequest()).blockingFirst().isSuccess());
    }
}
