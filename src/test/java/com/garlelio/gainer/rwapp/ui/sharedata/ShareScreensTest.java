/*
 * Covers the share-task screens against the backend from startBackend. One test claims a task from
 * ShareGetActivity's list through ShareDetailActivity and shares its link. Another has a talent
 * claim a dashboard item in ShareDataActivity, and a third checks the Facebook share way. @After
 * stops the server and resets the AppState flags flagM, shareAllowed and shareTaskEnabled. The
 * helpers expect a RecyclerView with id recycler_view whose adapter is a BaseQuickAdapter with a
 * header at position 0.
 */
package com.garlelio.gainer.rwapp.ui.sharedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.model.reponse.ShareDetailData;
import com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport;
import com.garlelio.gainer.rwapp.ui.main.MainViewModel;
import com.garlelio.gainer.rwapp.ui.sharedetail.ShareDetailActivity;
import com.garlelio.gainer.rwapp.ui.shareget.ShareGetActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reward.AppState;
import network.ApiClient;
import network.ApiService;
import request.InviteCodeRequest;
import response.AppShareTaskDashboardResponse;
import response.ShareTaskResponse;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    private HttpServer server;

    @Before
    public void startStandIn() throws Exception {
        server = MainTabsTestSupport.startBackend();
    }

    @After
    public void stop() {
        server.stop(0);
        AppState.flagM = AppState.shareAllowed = AppState.shareTaskEnabled = false;
    }

    @Test
    public void aTaskIsClaimedFromItsDetailAndItsLinkStaysWithIt() throws Exception {
        MainTabsTestSupport.login("sharer");
        // Share tasks are enabled before the list is built; the list then loads two tasks from the
        // backend.
        AppState.shareTaskEnabled = true;
        ShareGetActivity list = Robolectric.buildActivity(ShareGetActivity.class).setup().get();
        BaseQuickAdapter<ShareTaskResponse.ShareTaskItem, ?> tasks = adapter(list);
        MainTabsTestSupport.await(() -> tasks.getData().size() == 2);

        // Tapping the first row starts the detail screen, and its intent carries the task as a
        // ShareDetailData that is not yet received.
        Intent detail = open(list, 0);
        assertFalse(((ShareDetailData) detail.getSerializableExtra("extra_share_detail")).received);
        // The detail screen is built from that same intent, so the claim acts on the first task.
        ShareDetailActivity claim = Robolectric.buildActivity(ShareDetailActivity.class, detail).setup().get();
        claim.findViewById(R.id.tv_receive).performClick();
        // The list screen's own data turns received, so the claim made on the detail screen
        // reaches the list.
        MainTabsTestSupport.await(() -> tasks.getData().get(0).received);

        // the share popup opens with the new link; Telegram gets it by intent
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // Installing a package with this name lets the share way at position 2 start an intent
        // aimed at it, carrying the claimed task's short link.
        shadowOf(claim.getPackageManager()).installPackage(telegram);
        RecyclerView ways = shadowOf(claim.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_share_ways);
        ways.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent sent = shadowOf(claim).getNextStartedActivity();
        assertEquals("org.telegram.messenger", sent.getPackage());
        assertEquals(tasks.getData().get(0).userOfferShortLink, sent.getStringExtra(Intent.EXTRA_TEXT));

        Thread.sleep(1000); // the list takes one tap a second
        // The second task is still unclaimed after the first one is claimed.
        assertFalse(((ShareDetailData) open(list, 1).getSerializableExtra("extra_share_detail")).received);
    }

    @Test
    public void aTalentClaimsATaskFromTheDashboard() throws Exception {
        // login returns the account id; each friend then binds "RW" followed by that id as an
        // invite code.
        long talent = MainTabsTestSupport.login("talent");
        // Three friends bind the talent's code, each under their own login, before the talent logs
        // back in.
        for (String friend : new String[]{"f1", "f2", "f3"}) {
            MainTabsTestSupport.login(friend);
            ApiClient.getApiClient().createService(ApiService.class).fetchInviteCode(new InviteCodeRequest("RW" + talent)).blockingFirst();
        }
        MainTabsTestSupport.login("talent");
        MainTabsTestSupport.viewModel(MainViewModel.class).getUserNormalData();
        // The dashboard is opened only after AppState.shareAllowed turns true following
        // getUserNormalData.
        MainTabsTestSupport.await(() -> AppState.shareAllowed);

        ShareDataActivity board = Robolectric.buildActivity(ShareDataActivity.class).setup().get();
        BaseQuickAdapter<AppShareTaskDashboardResponse.ShareItem, ?> items = adapter(board);
        MainTabsTestSupport.await(() -> items.getData().size() == 2);
        // Both items start with an empty link; tapping the first row's tv_action fills only that
        // item's link.
        assertTrue(items.getData().get(0).link.isEmpty());
        row(board, 0).findViewById(R.id.tv_action).performClick();
        MainTabsTestSupport.await(() -> !items.getData().get(0).link.isEmpty());
        assertEquals(0, items.getData().get(1).link.length());
    }

    @Test
    public void theFacebookShareWayOpensFacebooksShareActivity() {
        Robolectric.setupContentProvider(FacebookInitProvider.class); // the manifest's, as Android creates it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET); // granted at install
        AppState.shareTaskEnabled = true;
        ShareDetailData task = new ShareDetailData();
        // The task is already marked received and has a short link, and with it tapping tv_receive
        // is expected to open the share popup.
        task.received = true;
        task.userOfferShortLink = "https://s.example/t1";
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class,
                new Intent().putExtra("extra_share_detail", task)).setup().get();
        detail.findViewById(R.id.tv_receive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView ways = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_share_ways);
        // Position 0 in the share-way list is the entry expected to start the Facebook SDK's
        // FacebookActivity for a result.
        ways.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent share = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
    }

    /**
     * Unchecked cast: T is whatever item type the caller's variable declares, and nothing checks
     * it at run time.
     */
    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(Activity screen) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** The list row of item i (the header is row 0). */
    private static android.view.View row(Activity screen, int i) {
        // Idling the main looper first lets pending layout finish, so the view holder exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /**
     * Taps item i and returns the intent of the activity it started, or null when nothing was
     * started.
     */
    private static Intent open(Activity list, int i) {
        row(list, i).performClick();
        return shadowOf(list).getNextStartedActivity();
    }
}
