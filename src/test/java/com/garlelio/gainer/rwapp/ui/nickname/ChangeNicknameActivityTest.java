package com.garlelio.gainer.rwapp.ui.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.reward.RewardsPrefs;

@RunWith(RobolectricTestRunner.class)
public class ChangeNicknameActivityTest {
    private ChangeNicknameActivity screen;

    @Before
    public void open() throws Exception {
        StandIn.start();
        StandIn.logIn("ann");
        Intent intent = new Intent().putExtra("CHANGE_NICKNAME", "ann");
        screen = Robolectric.buildActivity(ChangeNicknameActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        StandIn.server.stop(0);
    }

    @Test
    public void theNewNameIsKeptAndGoesBack() throws Exception {
        assertEquals("ann", screen.mBinding.etInput.getText().toString());
        screen.mBinding.etInput.setText(" Bea ");
        screen.mBinding.ctBar.getRightTextView().performClick();
        StandIn.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Bea", RewardsPrefs.getRewardsPrefs().getString("sp_user_nick_name"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        screen.mBinding.etInput.setText("  ");
        assertTrue(screen.mBinding.ctBar.getRightTextView().isEnabled());
        screen.mBinding.ctBar.getRightTextView().performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("nickname cannot empty", toast.getText().toString());
        assertFalse(screen.isFinishing());
    }
}
