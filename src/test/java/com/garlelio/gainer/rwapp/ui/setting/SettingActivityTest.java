/*
 * Checks the settings screen's clear-cache row. Once the clear is confirmed in its popup, a file
 * in the app's cache dir is deleted and the shown size becomes "0B". The 2048-byte file is written
 * before the activity is built, so the size shown on opening is not zero.
 */
package com.garlelio.gainer.rwapp.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.StandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Before
    public void start() throws Exception {
        StandIn.start();
    }

    @After
    public void stop() {
        StandIn.server.stop(0);
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[2048]);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNotEquals("0B", screen.mBinding.tvCacheSize.getText().toString());
        screen.mBinding.rlClearCache.performClick();
        // The clear is confirmed by tapping tv_yes in the popup that the row opens.
        StandIn.tapInPopup(R.id.tv_yes);
        assertFalse(junk.exists());
        assertEquals("0B", screen.mBinding.tvCacheSize.getText().toString());
    }
}
