package com.garlelio.gainer.rwapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.garlelio.gainer.rwapp.R;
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
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void aCancelledFacebookLoginShowsLoginFailed() {
        Robolectric.setupContentProvider(FacebookInitProvider.class); // the manifest's, as Android creates it
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.mBinding.tvLoginThroughFacebook.performClick();
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(screen.getString(R.string.hint_login_error), toast.getText().toString());
    }
}
