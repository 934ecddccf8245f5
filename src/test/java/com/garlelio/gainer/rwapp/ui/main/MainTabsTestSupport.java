package com.garlelio.gainer.rwapp.ui.main;

import android.app.Application;

import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.ui.StandIn;
import com.sun.net.httpserver.HttpServer;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.reward.AppState;
import app.reward.RewardsPrefs;

/** StandIn's backend for the main tabs' tests with what the process keeps reset, users by uid, view models with a lifecycle. */
public final class MainTabsTestSupport {
    /** Held here: a view model keeps its lifecycle only weakly. */
    private static Host host;

    public static class Host extends RxAppCompatActivity {
    }

    public static HttpServer startBackend() throws Exception {
        StandIn.start();
        // nothing the process kept from an earlier server holds for this one
        AppState.offerWallLinkLoaded = false;
        AppState.boundInviteCode = AppState.defaultInviteCode;
        return StandIn.server;
    }

    /** Logs an account in (StandIn.logIn) and returns its uid. */
    public static long login(String name) {
        StandIn.logIn(name);
        return RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login");
    }

    public static <T extends BaseViewModel> T viewModel(Class<T> type) throws Exception {
        host = Robolectric.buildActivity(Host.class).create().get();
        T vm = type.getConstructor(Application.class).newInstance(RuntimeEnvironment.getApplication());
        vm.createWeakLifecycle(host);
        return vm;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        StandIn.await(done);
    }
}
