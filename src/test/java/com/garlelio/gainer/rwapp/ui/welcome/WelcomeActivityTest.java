package com.garlelio.gainer.rwapp.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.AppHost;
import com.garlelio.gainer.rwapp.app.PocketApplication;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceAdapter;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceFragment;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageAdapter;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageFragment;
import com.garlelio.gainer.rwapp.ui.web.spin.WebPopActivity;
import com.garlelio.gainer.rwapp.ui.web.wheel.WebWheelActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.fenreria.SdkTestSupport;
import app.reward.AppState;
import app.reward.RewardsPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = PocketApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {

    @BeforeClass
    public static void adServer() throws Exception {
        AppState.fenreRiaInitialized = false;
        AppHost.adServer();
    }

    @AfterClass
    public static void restoreTrust() {
        AppHost.restoreTrust();
    }

    @Before
    public void start() throws Exception {
        AppHost.providers();
        StandIn.start();
    }

    @After
    public void stop() {
        StandIn.server.stop(0);
    }

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** The activity that the screen started, created as Android would. */
    private static Activity next(Activity screen) throws Exception {
        StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void aNewUserSignsInWithGoogleAndLandsOnTheMainTabsWithTheIconAd() throws Exception {
        WelcomeActivity welcome = launch();
        LoginActivity login = (LoginActivity) next(welcome);
        assertTrue(welcome.isFinishing());
        assertTrue(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register") > 0);
        login.mBinding.tvLoginThroughGoogle.performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-7", "id-token", "ann@example.com", "Ann", "Ann", "Lee",
                null, 4102444800L, "g-7", new HashSet<>());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        MainActivity main = (MainActivity) next(login);
        assertEquals(4, main.mBinding.controlScrollViewPage.getAdapter().getCount());
        InteractiveAdView icon = tab(main, FrontPageFragment.class).mBinding.interactive;
        SdkTestSupport.await(() -> icon.getIconView().getDrawable() != null);
    }

    @Test
    public void withATokenStoredMainOpensAndItsHomeAndCheckInEntriesWork() throws Exception {
        StandIn.logIn("ann");
        MainActivity main = (MainActivity) next(launch());
        RecyclerView list = tab(main, FrontPageFragment.class).mBinding.recyclerView;
        BaseQuickAdapter<?, ?> entries = (BaseQuickAdapter<?, ?>) ((FrontPageAdapter) list.getAdapter())
                .getHeaderLayout().<RecyclerView>findViewById(R.id.rv_culture).getAdapter();
        StandIn.await(() -> entries.getData().size() == 3);
        // Games (the Tapjoy offer wall): no Tapjoy connection here, so the user is told
        entries.getOnItemClickListener().onItemClick(entries, list, 2);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(main.getString(R.string.toast_failed_get_ad), toast.getText().toString());
        // Lucky Spin, tapped after the double-tap guard's second (wall clock)
        Thread.sleep(1100);
        entries.getOnItemClickListener().onItemClick(entries, list, 0);
        assertTrue(next(main) instanceof WebWheelActivity);
        // the check-in opens its pop page
        AttendanceFragment attendance = tab(main, AttendanceFragment.class);
        View checkIn = ((AttendanceAdapter) attendance.mBinding.recyclerView.getAdapter()).getHeaderLayout().findViewById(R.id.ll_coin);
        StandIn.await(checkIn::isEnabled);
        checkIn.performClick();
        assertTrue(next(main) instanceof WebPopActivity);
    }

    @Test
    public void aFailedRegisterShowsTheErrorPopupWhoseButtonCloses() throws Exception {
        StandIn.server.stop(0);
        WelcomeActivity welcome = launch();
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        TextView title = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_title);
        assertEquals(welcome.getString(R.string.alert_title_error), title.getText().toString());
        StandIn.tapInPopup(R.id.tv_ok);
        assertTrue(welcome.isFinishing());
    }
}
