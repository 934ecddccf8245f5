package com.garlelio.gainer.rwapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.garlelio.gainer.basemvvm.BaseActivityTest;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.FragmentBaseBinding;
import com.garlelio.gainer.rwapp.ui.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.reward.AppState;

@RunWith(RobolectricTestRunner.class)
public class TapJoyActivityTest {
    public static class Screen extends TapJoyActivity<FragmentBaseBinding, BaseActivityTest.ScreenViewModel> {
        @Override public int getLayoutId() { return R.layout.fragment_base; }
        @Override public int getVariableId() { return BR.viewModel; }
    }

    @After
    public void tearDown() {
        StandIn.server.stop(0);
    }

    @Test
    public void withoutATapjoyConnectionTheOfferwallIsNotShownAndTheUserIsTold() throws Exception {
        StandIn.start();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertFalse(AppState.flagI);
        screen.showTapjoyAd();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(screen.getString(R.string.toast_failed_get_ad), toast.getText().toString());
    }
}
