package com.fenreria.sdk.rewardedvideo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenreria.sdk.core.videoad.VideoAdReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SspRewardVideoShowActivityTest {
    @Test
    public void startedWithoutItsAdThePlayerClosesAndNoAdStaysShowing() {
        VideoAdReceiver.setShowing(true);
        Intent intent = new Intent().putExtra("extra.video.path", "file:///cache/video.mp4");
        assertTrue(Robolectric.buildActivity(SspRewardVideoShowActivity.class, intent).setup().get().isFinishing());
        assertFalse(VideoAdReceiver.isShowing());
    }
}
