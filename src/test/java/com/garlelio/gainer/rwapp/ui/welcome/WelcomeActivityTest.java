/*
 * Walks a user from the launcher through first-run registration and login to the main tabs,
 * driving each screen under Robolectric. Results from the sign-in screens are fed back by hand
 * with receiveResult, and toasts and popups are read from their custom views by id. The backend
 * behind StandIn.server answers registration, login and the front-page entries; one test stops it
 * to reach the registration error path.
 */
package com.garlelio.gainer.rwapp.ui.welcome;

import static com.garlelio.gainer.rwapp.app.AppHost.launch;
import static com.garlelio.gainer.rwapp.app.AppHost.next;
import static com.garlelio.gainer.rwapp.app.AppHost.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.FacebookActivity;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.AppHost;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageAdapter;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.fenreria.SdkTestSupport;
import app.reward.RewardsPrefs;
import network.ApiClient;
import network.ApiService;
import request.PjRequest;

public class WelcomeActivityTest extends AppHost {

    @Test
    public void aNewUserSignsInWithGoogleAndLandsOnTheMainTabsWithTheIconAd() throws Exception {
        WelcomeActivity welcome = launch();
        LoginActivity login = (LoginActivity) next(welcome);
        assertTrue(welcome.isFinishing());
        // Registration has already run by the time login opens: a uid above zero is stored.
        assertTrue(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register") > 0);
        login.mBinding.tvLoginThroughGoogle.performClick();
        // The sign-in intent is only captured; its result is supplied below.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-7", "id-token", "ann@example.com", "Ann", "Ann", "Lee",
                null, 4102444800L, "g-7", new HashSet<>());
        // Returns OK with the in-memory account and a success status under the extras the login
        // screen reads, as if the user had picked that account.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        MainActivity main = (MainActivity) next(login);
        // the stored token opens the account at the backend
        assertTrue(ApiClient.getApiClient().createService(ApiService.class).getUserInfo(new PjRequest()).blockingFirst().isSuccess());
        // Main's pager holds four tabs once login completes.
        assertEquals(4, main.mBinding.controlScrollViewPage.getAdapter().getCount());
        InteractiveAdView icon = tab(main, FrontPageFragment.class).mBinding.interactive;
        // The icon ad's image loads asynchronously; the test passes once a drawable is set.
        SdkTestSupport.await(() -> icon.getIconView().getDrawable() != null);
    }

    @Test
    public void aNewUserWhoCancelsFacebookLoginIsTold() throws Exception {
        LoginActivity login = (LoginActivity) next(launch());
        login.mBinding.tvLoginThroughFacebook.performClick();
        // The Facebook click starts FacebookActivity for a result; after checking its target, a
        // cancel with no data is returned.
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        // The toast uses a custom layout, so its text is read from tv_toast.
        assertEquals(login.getString(R.string.hint_login_error),
                ShadowToast.getLatestToast().getView().<TextView>findViewById(R.id.tv_toast).getText().toString());
    }

    @Test
    public void withATokenStoredMainOpensAndItsTapjoyEntryTellsTheUserTheOfferWallCantBeHad() throws Exception {
        // With an account stored beforehand, launch skips login and next() lands on MainActivity.
        StandIn.logIn("ann");
        MainActivity main = (MainActivity) next(launch());
        RecyclerView list = tab(main, FrontPageFragment.class).mBinding.recyclerView;
        BaseQuickAdapter<?, ?> entries = (BaseQuickAdapter<?, ?>) ((FrontPageAdapter) list.getAdapter())
                .getHeaderLayout().<RecyclerView>findViewById(R.id.rv_culture).getAdapter();
        // All three entries must be loaded, since the click below uses position 2.
        StandIn.await(() -> entries.getData().size() == 3);
        // Games (the Tapjoy offer wall): no Tapjoy connection here, so the user is told
        entries.getOnItemClickListener().onItemClick(entries, list, 2);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(main.getString(R.string.toast_failed_get_ad), toast.getText().toString());
    }

    @Test
    public void aFailedRegisterShowsTheErrorPopupWhoseButtonCloses() throws Exception {
        // Stopping the backend before launch makes Welcome's registration request fail.
        StandIn.server.stop(0);
        WelcomeActivity welcome = launch();
        // The error popup appears only after the failed request returns, so the test waits for it.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        TextView title = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_title);
        assertEquals(welcome.getString(R.string.alert_title_error), title.getText().toString());
        // Tapping OK closes the popup and also finishes Welcome.
        StandIn.tapInPopup(R.id.tv_ok);
        assertTrue(welcome.isFinishing());
    }
}
