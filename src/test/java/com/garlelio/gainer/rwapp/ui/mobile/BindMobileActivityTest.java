/*
 * Exercises BindMobileActivity: sending an SMS code for a number, typing in the code the backend
 * recorded, and confirming. After confirming, the screen finishes with RESULT_OK and the number.
 * Before the activity is built, each test logs in as "ann" and stores "vn" as the user's country
 * code.
 */
package com.garlelio.gainer.rwapp.ui.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garlelio.gainer.rwapp.ui.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.reward.RewardsPrefs;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {
    private BindMobileActivity screen;

    @Before
    public void open() throws Exception {
        StandIn.start();
        StandIn.logIn("ann");
        RewardsPrefs.getRewardsPrefs().put("sp_user_country_code", "vn");
        screen = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
    }

    @After
    public void stop() {
        StandIn.server.stop(0);
    }

    @Test
    public void theCodeSentIsBoundAndTheNumberGoesBack() throws Exception {
        screen.mBinding.etPhone.setText("912345678");
        screen.mBinding.tvSendSms.performClick();
        // the area comes from the country
        StandIn.await(() -> "60S".contentEquals(screen.mBinding.tvSendSms.getText()));
        // BackendServer.otps is looked up under the full international number, while the phone
        // field holds only the local digits.
        screen.mBinding.etSms.setText(BackendServer.otps.get("+84912345678"));
        screen.mBinding.tvConfirm.performClick();
        StandIn.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result extra carries the local digits as typed, without the area prefix.
        assertEquals("912345678", shadowOf(screen).getResultIntent().getStringExtra("extra_result_phone"));
    }

    @Test
    public void confirmWaitsForPhoneAndCode() {
        // With only a code entered, confirm stays disabled; typing a phone number enables it.
        screen.mBinding.etSms.setText("123456");
        assertFalse(screen.mBinding.tvConfirm.isEnabled());
        screen.mBinding.etPhone.setText("912345678");
        assertTrue(screen.mBinding.tvConfirm.isEnabled());
    }
}
