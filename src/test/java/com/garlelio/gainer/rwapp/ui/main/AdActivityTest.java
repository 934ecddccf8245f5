package com.garlelio.gainer.rwapp.ui.main;

import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.await;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.login;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.startBackend;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.viewModel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.garlelio.gainer.basemvvm.BaseActivityTest;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.FragmentBaseBinding;
import com.garlelio.gainer.rwapp.ui.web.spin.AdViewModel;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import app.reward.AppState;
import event.AdRewardEvent;
import event.RewardedCompletedEvent;
import event.UserAccountEvent;

/** AdActivity → AdManager → MaxRewardedAdapter2 → MAX (its part played here) → the reward's events and the backend call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdActivityTest.Max.class, instrumentedPackages = "com.applovin.mediation.ads")
public class AdActivityTest {
    /** The MAX rewarded ad the app loads and shows: it keeps the app's listener and is ready when told. */
    @Implements(value = MaxRewardedAd.class, isInAndroidSdk = false)
    public static class Max {
        static MaxRewardedAdListener listener;
        static boolean ready;
        static int loads;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static MaxRewardedAd getInstance(String unitId, Activity activity) {
            return Shadow.newInstanceOf(MaxRewardedAd.class);
        }

        @Implementation
        protected void setListener(MaxRewardedAdListener rewardedAdListener) {
            listener = rewardedAdListener;
        }

        @Implementation
        protected void loadAd() {
            loads++;
        }

        @Implementation
        protected boolean isReady() {
            return ready;
        }

        @Implementation
        protected void showAd() {
        }
    }

    public static class Screen extends AdActivity<FragmentBaseBinding, BaseActivityTest.ScreenViewModel> {
        @Override public int getLayoutId() { return R.layout.fragment_base; }
        @Override public int getVariableId() { return BR.viewModel; }
    }

    private HttpServer server;
    private Screen screen;
    private AdRewardEvent reward;
    private RewardedCompletedEvent completed;
    private UserAccountEvent account;

    @Subscribe
    public void onReward(AdRewardEvent event) {
        reward = event;
    }

    @Subscribe
    public void onCompleted(RewardedCompletedEvent event) {
        completed = event;
    }

    @Subscribe
    public void onAccount(UserAccountEvent event) {
        account = event;
    }

    @After
    public void stop() {
        server.stop(0);
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(this);
    }

    @Before
    public void startRewarded() throws Exception {
        server = startBackend();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        login("g-video");
        EventBus.getDefault().register(this);
        AppState.appLovinInitialized = AppState.fenreRiaInitialized = true;
        Max.listener = null;
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.initRewarded("AD_TASK");
        await(() -> Max.listener != null);
    }

    @Test
    public void aShowWithNoAdReadyFailsAndAsksMaxForAnother() {
        Max.ready = false;
        int loads = Max.loads;
        screen.showRewarded("token");
        assertEquals(loads + 1, Max.loads);
    }

    @Test
    public void aCompletedVideoPostsTheRewardAndTheBackendPaysIt() throws Exception {
        MaxAd ad = (MaxAd) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MaxAd.class}, (p, m, a) -> null);
        Max.ready = true;
        Max.listener.onAdLoaded(ad);

        AdViewModel vm = viewModel(AdViewModel.class);
        AtomicReference<String> token = new AtomicReference<>();
        vm.getFenreRiaToken(token::set);
        await(() -> token.get() != null);
        screen.showRewarded(token.get());
        Max.listener.onAdDisplayed(ad);
        Max.listener.onRewardedVideoCompleted(ad);
        Max.listener.onAdHidden(ad);
        assertEquals("applovin", reward.type);

        // what the main screen does with the event: the backend pays the video its token was issued for
        vm.postFenreRiaCompleted(completed.token, completed.position);
        shadowOf(Looper.getMainLooper()).idle();
        viewModel(MainViewModel.class).getUserNormalData();
        await(() -> account != null);
        assertEquals("30", account.coin);
    }
}
