/*
 * Tests the profile screen for an account named "ann". One test changes the nickname through
 * ChangeNicknameActivity and carries the result back. The other logs out, checks the stored token
 * and the next screen, and checks that the backend now refuses a call. Setup logs in through
 * StandIn before building the screen.
 */
package com.garlelio.gainer.rwapp.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.ui.nickname.ChangeNicknameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.reward.RewardsPrefs;
import network.ApiClient;
import network.ApiService;
import request.PjRequest;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {
    private PersonalInformationActivity screen;

    @Before
    public void open() throws Exception {
        StandIn.start();
        // Logging in before the screen is built gives it the nickname "ann", which the first test
        // expects to be passed on.
        StandIn.logIn("ann");
        screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
    }

    @After
    public void stop() {
        StandIn.server.stop(0);
    }

    @Test
    public void aNicknameChangeShows() throws Exception {
        screen.mBinding.tvUserName.performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The current nickname is passed to the change screen under CHANGE_NICKNAME.
        assertEquals("ann", started.getStringExtra("CHANGE_NICKNAME"));
        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class, started).setup().get();
        // The input has spaces on both sides, but the profile is expected to show "Bea" without
        // them.
        change.mBinding.etInput.setText(" Bea ");
        change.mBinding.ctBar.getRightTextView().performClick();
        StandIn.await(change::isFinishing);
        // The two activities are built separately, so the test passes the change screen's result
        // code and intent back to the profile screen by hand.
        shadowOf(screen).receiveResult(started, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("Bea", screen.mBinding.tvUserName.getText().toString());
    }

    @Test
    public void logoutClearsTheTokenAndGoesToMain() throws Exception {
        // Built before the logout and sent after it; the last check expects that call to fail.
        PjRequest asUser = new PjRequest();
        screen.mBinding.tvLogout.performClick();
        // The logout only goes ahead after "yes" is tapped in the confirmation popup.
        StandIn.tapInPopup(R.id.tv_yes);
        StandIn.await(screen::isFinishing);
        assertEquals("", RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the backend no longer takes the old token
        assertFalse(ApiClient.getApiClient().createService(ApiService.class).getUserInfo(asUser).blockingFirst().isSuccess());
    }
}
