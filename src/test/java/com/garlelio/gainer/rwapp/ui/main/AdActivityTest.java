package com.garlelio.gainer.rwapp.ui.main;

import static com.garlelio.gainer.rwapp.app.AppHost.launch;
import static com.garlelio.gainer.rwapp.app.AppHost.next;
import static com.garlelio.gainer.rwapp.app.AppHost.tab;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.AppHost;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceAdapter;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceFragment;

import org.junit.Test;

import app.fenreria.SdkTestSupport;
import network.ApiClient;
import network.ApiService;
import request.PjRequest;

/** The video task as the user reaches it: MainActivity's AdManager → MaxRewardedAdapter2 → MAX (its stand-in) → the in-house network's video → the backend pays it. */
public class AdActivityTest extends AppHost {

    @Test
    public void theAttendanceTabsVideoTaskPlaysAVideoThatTheBackendPaysWithTheTask() throws Exception {
        StandIn.logIn("video");
        MainActivity main = (MainActivity) next(launch());
        RecyclerView list = tab(main, AttendanceFragment.class).mBinding.recyclerView;
        AttendanceAdapter tasks = (AttendanceAdapter) list.getAdapter();
        SdkTestSupport.await(() -> !tasks.getData().isEmpty() && main.isRewardedReady(false));
        int row = tasks.getHeaderLayoutCount();
        while (!"applovin".equals(tasks.getItem(row - tasks.getHeaderLayoutCount()).link)) row++;
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnItemOfferStatus).performClick();
        SdkTestSupport.watchToTheEnd(main);
        // the novice tasks the app completes on its way (log in 100, offer wall 20), the video task (20) and the video (30)
        StandIn.await(() -> "170".equals(ApiClient.getApiClient().createService(ApiService.class)
                .getUserInfo(new PjRequest()).blockingFirst().data.coin));
    }
}
