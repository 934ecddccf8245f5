package com.garlelio.gainer.rwapp.ui.main.attendance;

import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.await;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.login;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.startBackend;
import static com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport.viewModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlelio.gainer.rwapp.model.reponse.AttendanceResponse;
import com.garlelio.gainer.rwapp.ui.main.MainViewModel;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import event.UserAccountEvent;

@RunWith(RobolectricTestRunner.class)
public class AttendanceViewModelTest {
    private HttpServer server;
    private UserAccountEvent account;

    @Subscribe
    public void onUserAccountEvent(UserAccountEvent event) {
        account = event;
    }

    @After
    public void stop() {
        server.stop(0);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void checkInOnceADayRaisesTheBalanceTheAccountShows() throws Exception {
        server = startBackend();
        login("g-attendance");
        AttendanceViewModel vm = viewModel(AttendanceViewModel.class);
        vm.reqAttendanceData();
        await(() -> vm.getMissionData().getValue() != null);
        AttendanceResponse.SignData sign = vm.getMissionData().getValue().signData;
        assertEquals("in_progress", sign.status);

        AtomicReference<Boolean> first = new AtomicReference<>(), second = new AtomicReference<>();
        vm.postTask(sign.id, first::set);
        await(() -> first.get() != null);
        vm.postTask(sign.id, second::set);
        await(() -> second.get() != null);
        assertTrue(first.get());
        assertFalse(second.get());

        EventBus.getDefault().register(this);
        viewModel(MainViewModel.class).getUserNormalData();
        await(() -> account != null);
        assertEquals(String.valueOf(sign.payout), account.coin);
        assertEquals(1, account.missionCompleteCount);
    }
}
