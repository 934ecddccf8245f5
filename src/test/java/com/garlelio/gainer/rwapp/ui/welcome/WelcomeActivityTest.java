package com.garlelio.gainer.rwapp.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.AppHost;
import com.garlelio.gainer.rwapp.app.PocketApplication;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;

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

    private String opened() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        StandIn.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theAppStartsTheInHouseSdk() throws Exception {
        StandIn.await(() -> AppState.fenreRiaInitialized);
    }

    @Test
    public void aRegisteredInstallWithoutTokenGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), opened());
        assertTrue(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register") > 0);
    }

    @Test
    public void aStoredTokenGoesToMain() throws Exception {
        RewardsPrefs.getRewardsPrefs().put("sp_user_token", "t");
        assertEquals(MainActivity.class.getName(), opened());
    }

    @Test
    public void aFailedRegisterShowsTheErrorPopupWhoseButtonCloses() throws Exception {
        StandIn.server.stop(0);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        TextView title = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_title);
        assertEquals(welcome.getString(R.string.alert_title_error), title.getText().toString());
        StandIn.tapInPopup(R.id.tv_ok);
        assertTrue(welcome.isFinishing());
    }
}
