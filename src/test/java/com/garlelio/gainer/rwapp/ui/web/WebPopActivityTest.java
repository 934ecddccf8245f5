/*
 * Reaches WebPopActivity the way a user does, through AppHost: launch, then MainActivity, then the
 * check-in view in the header of AttendanceFragment's list. The pop page's rewardedVideo2 call is
 * not answered at once. Its reply, with code 1, is run after SdkTestSupport plays the rewarded
 * video to the end.
 */
package com.garlelio.gainer.rwapp.ui.web;

import static com.garlelio.gainer.rwapp.app.AppHost.launch;
import static com.garlelio.gainer.rwapp.app.AppHost.next;
import static com.garlelio.gainer.rwapp.app.AppHost.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.AppHost;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceAdapter;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceFragment;
import com.garlelio.gainer.rwapp.ui.web.spin.WebPopActivity;

import org.junit.Test;

import app.fenreria.SdkTestSupport;

/** The check-in's pop page as the user reaches it (launcher → Main → the attendance tab's check-in), its video through the app's ad chain. */
public class WebPopActivityTest extends AppHost {

    @Test
    public void theCheckInsPopPageAsksForAVideoThatPlaysAndItsRewardIsAnswered() throws Exception {
        StandIn.logIn("ann");
        MainActivity main = (MainActivity) next(launch());
        View checkIn = ((AttendanceAdapter) tab(main, AttendanceFragment.class).mBinding.recyclerView.getAdapter())
                .getHeaderLayout().findViewById(R.id.ll_coin);
        // The test waits for the check-in view to become enabled before tapping it.
        StandIn.await(checkIn::isEnabled);
        checkIn.performClick();
        WebPopActivity pop = (WebPopActivity) next(main);
        Page page = new Page(pop.mWebView, "xblocal");
        // The rewarded ad has to report ready before the page asks for a video.
        SdkTestSupport.await(() -> pop.isRewardedReady(false));
        // No reply is run when the video is requested; it comes after the video ends.
        assertNull(page.call("rewardedVideo2", "{}"));
        SdkTestSupport.watchToTheEnd(pop);
        SdkTestSupport.await(() -> page.reply() != null);
        assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{\"code\":1}}')", page.reply());
    }
}
