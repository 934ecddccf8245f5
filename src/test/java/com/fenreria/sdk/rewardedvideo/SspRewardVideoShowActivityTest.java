/*
 * Checks two rules of the rewarded video player activity: started without its ad, it finishes at
 * once and clears the shared showing flag, and repeated pause and resume cycles leave its reward
 * countdown where it began.
 */
package com.fenreria.sdk.rewardedvideo;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenreria.sdk.ClickableAd;
import com.fenreria.sdk.R;
import com.fenreria.sdk.core.videoad.VideoAdReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fenreria.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SspRewardVideoShowActivityTest {
    @Test
    public void startedWithoutItsAdThePlayerClosesAndNoAdStaysShowing() {
        // The flag is set first, so the later false proves the activity cleared it.
        VideoAdReceiver.setShowing(true);
        // The intent carries only a video path and no ad, which is the case under test.
        Intent intent = new Intent().putExtra("extra.video.path", "file:///cache/video.mp4");
        assertTrue(Robolectric.buildActivity(SspRewardVideoShowActivity.class, intent).setup().get().isFinishing());
        assertFalse(VideoAdReceiver.isShowing());
    }

    @Test
    public void pausingAndResumingThePlayerDoesNotAdvanceTheRewardCount() {
        SspRewardVideoShowActivity player = SdkTestSupport.play(SspRewardVideoShowActivity.createIntent(RuntimeEnvironment.getApplication(),
                "https://cdn.example/video.mp4", "file:///cache/video.mp4", null, 5, new ClickableAd(), "sharp"));
        // Each of the five cycles idles the main looper, so any tick posted while resumed gets its
        // chance to run.
        for (int i = 0; i < 5; i++) {
            getInstrumentation().callActivityOnPause(player);
            getInstrumentation().callActivityOnResume(player);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count still shows 5, the value passed to createIntent, and the jump icon stays
        // hidden, so no cycle moved the countdown.
        assertEquals("Reward in 5s", ((TextView) player.findViewById(R.id.timer_tv)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.jump_icon).getVisibility());
    }
}
