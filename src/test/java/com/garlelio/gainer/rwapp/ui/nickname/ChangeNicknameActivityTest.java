/*
 * Checks that ChangeNicknameActivity, opened with "ann" as the CHANGE_NICKNAME extra, refuses a
 * blank nickname. The title bar's right button is enabled for blank input, but tapping it shows a
 * toast and leaves the screen open.
 */
package com.garlelio.gainer.rwapp.ui.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class ChangeNicknameActivityTest {
    private ChangeNicknameActivity screen;

    @Before
    public void open() throws Exception {
        StandIn.start();
        Intent intent = new Intent().putExtra("CHANGE_NICKNAME", "ann");
        screen = Robolectric.buildActivity(ChangeNicknameActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        StandIn.server.stop(0);
    }

    @Test
    public void anEmptyNameIsRefused() {
        // Two spaces, not an empty string: the button is enabled for this input, so the refusal
        // comes from the check made on tap.
        screen.mBinding.etInput.setText("  ");
        assertTrue(screen.mBinding.ctBar.getRightTextView().isEnabled());
        screen.mBinding.ctBar.getRightTextView().performClick();
        // The toast uses a custom view, so its text is read from tv_toast inside that view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("nickname cannot empty", toast.getText().toString());
        assertFalse(screen.isFinishing());
    }
}
