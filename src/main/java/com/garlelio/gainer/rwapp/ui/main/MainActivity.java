/*
 * Hosts the main screen: four fragments in a non-swipeable pager, linked to a custom bottom tab
 * bar, plus an invite button, a guide overlay (viewBg) and delayed background reports. onInitData
 * first runs initData, which builds the tab bar. It then runs initIntentData, which builds the
 * pager and needs mController to exist already. onNewIntent repeats only the intent path. The
 * pager and tab bar stay in step through mCurrentFragment and one listener on each side. The
 * @Subscribe methods run on the main thread and handle tab choice, account refresh, ads, rewards,
 * cash-outs and guide state, passing network work to MainViewModel.
 */
package com.garlelio.gainer.rwapp.ui.main;

import me.majiajie.pagerbottomtabstrip.NavigationController;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.BaseFragmentPagerAdapter;
import com.garlelio.gainer.rwapp.databinding.ActivityMainBinding;
import com.garlelio.gainer.rwapp.model.request.ReportAdData;
import com.garlelio.gainer.rwapp.ui.connect.ConnectActivity;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceFragment;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageFragment;
import com.garlelio.gainer.rwapp.ui.main.game.GameFragment;
import com.garlelio.gainer.rwapp.ui.main.personal.PersonalFragment;
import com.garlelio.gainer.rwapp.ui.web.WebShareActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.bottomtab.BaseBottomTab;
import com.garlelio.gainer.rwapp.view.popup.HpjPopup;

import app.reward.ReportTracker;
import app.reward.RewardsPrefs;
import app.widget2.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.DelayedAction;

import event.AccountUpdateEvent;
import event.AdEvent;
import event.CashOutEvent;
import event.ChooseTabIndexEvent;
import event.GuideFinishedEvent;
import event.MainLoadEvent;
import event.RewardedCompletedEvent;
import event.ShowGuideEvent;

public class MainActivity extends TapJoyActivity<ActivityMainBinding, MainViewModel> {

    /**
     * Index of the selected page, 0 to 3. It is saved and restored under the key mCurrentFragment
     * and reapplied each time the pager is rebuilt.
     */
    private int mCurrentFragment = 0;

    private Vibrator mVibrator;
    private List<Fragment> mFragments;
    private NavigationController mController;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long mLastReqExitTime = 0;
    /**
     * Kept so a rebuilt pager can remove the old listener before adding the new one, leaving
     * exactly one attached.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Every message triggers a user data refresh, whatever its what value. onResume posts what 0,
     * and onDestroy clears the queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (ObjectUtils.isNotEmpty(mViewModel))
                mViewModel.getUserNormalData();
        }
    };

    private void initBottomTabView() {
        // The vibrator is fetched once and reused. If the service returns null, tab selection
        // simply skips the vibration.
        if (mVibrator == null)
            mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The order of the items sets the indices: home 0, game 1, attendance 2, mine 3. This
        // matches the fragment order in initViewPage.
        mController = mBinding.pageNavigationView.custom()
                .addItem(newItem(R.mipmap.ic_tab_home_normal, R.mipmap.ic_tab_home_checked, getResources().getString(R.string.title_main_home)))
                .addItem(newItem(R.mipmap.ic_tab_game_normal, R.mipmap.ic_tab_game_checked, getResources().getString(R.string.title_main_game)))
                .addItem(newItem(R.mipmap.ic_tab_attendance_normal, R.mipmap.ic_tab_attendance_checked, getResources().getString(R.string.title_main_attendance)))
                .addItem(newItem(R.mipmap.ic_tab_mine_normal, R.mipmap.ic_tab_mine_checked, getResources().getString(R.string.title_main_mine)))
                .build();
        mController.setupWithViewPager(mBinding.controlScrollViewPage);
        // Selecting a tab records the index, moves the pager and vibrates for 40 ms. Tapping the
        // tab that is already selected does nothing.
        mController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                MainActivity.this.mCurrentFragment = index;
                mBinding.controlScrollViewPage.setCurrentItem(index);
                if (MainActivity.this.mVibrator != null)
                    MainActivity.this.mVibrator.vibrate(40);
            }

            @Override
            public void onRepeat(int index) {
            }
        });
    }

    private void initData() {
        initBottomTabView();

        postReportData();

        Glide.with(this).load(R.mipmap.ic_invite).into(mBinding.ivInvite);

        mBinding.ivInvite.setOnClickListener((v) -> {
            // The invite page needs a login. When no token is stored, login opens instead of the
            // share page.
            if (isMustLogin()) return;
            final Intent intent = new Intent();
            intent.putExtra("extra_web_page_link", "https://share.example/invite");
            lazyLaunchActivity(intent, WebShareActivity.class);
        });
    }

    private void initIntentData(Intent intent) {
        this.initRewarded();
        this.initViewPage();
        this.setBgEnable();
        // Only an intent flagged as opened from a notification reports the push. The message id
        // extra is null when absent.
        if (intent.getBooleanExtra("extra_notification_click", false))
            ReportTracker.reportPush(1, 2, "main", intent.getStringExtra("extra_notification_msg_id"));
    }

    private void initRewarded() {
        // The enum constant's name, AD_TASK, is the position string passed on.
        this.initRewarded(ReportAdData.AdPosition.AD_TASK.name());
    }

    /**
     * This runs on every initIntentData, including onNewIntent. Each call refills the list with
     * four new fragments, sets a new adapter and replaces the page-change listener.
     */
    private void initViewPage() {
        if (mFragments == null)
            mFragments = new ArrayList<>();
        else mFragments.clear();
        mFragments.add(new FrontPageFragment());
        mFragments.add(new GameFragment());
        mFragments.add(new AttendanceFragment());
        mFragments.add(new PersonalFragment());
        final BaseFragmentPagerAdapter fragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mBinding.controlScrollViewPage.setAdapter(fragmentAdapter);
        // Reapplies the saved or event-chosen page; this is 0 on a first launch.
        mBinding.controlScrollViewPage.setCurrentItem(mCurrentFragment);
        mBinding.controlScrollViewPage.setNoScroll(true);
        // With four pages, a limit of 3 keeps every fragment alive, so switching tabs never
        // recreates them.
        mBinding.controlScrollViewPage.setOffscreenPageLimit(3);
        if (mPageChangeListener != null)
            mBinding.controlScrollViewPage.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes made in code push the selection back to the tab bar, keeping the
                // two in step.
                MainActivity.this.mController.setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mBinding.controlScrollViewPage.addOnPageChangeListener(mPageChangeListener);
        // mController is built in initBottomTabView, which onInitData runs before this method.
        mController.setSelect(mCurrentFragment);
    }

    private boolean isMustLogin() {
        // loggedOut is true when no token is stored. In that case login opens and true is returned,
        // so the caller stops.
        boolean loggedOut = TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
        if (loggedOut) {
            final Intent intent = new Intent();
            intent.putExtra("extra_show_login_skip", false);
            lazyLaunchActivity(intent, LoginActivity.class);
        }
        return loggedOut;
    }

    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        // Unchecked tabs use the gray text color and the checked tab the main text color.
        return new BaseBottomTab(this)
                .setTitleText(text)
                .setDrawables(drawable, checkedDrawable)
                .setColors(ContextCompat.getColor(this, R.color.color_gray_text), getResources().getColor(R.color.color_main_text));
    }


    /**
     * Called after a cash-out. For a logged-in user it asks the view model 2 s later whether to
     * show HpjPopup; a logged-out user gets no check at all.
     */
    private void needPj() {
        boolean loggedOut = TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
        if (loggedOut)
            return;
        mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(2000, new DelayedAction() {

            @Override
            public void run() {
                mViewModel.needPjPop((pjCondition) -> {
                    // isNotEmpty rejects a null Boolean before it is unboxed, so only a true
                    // result shows the popup.
                    if (ObjectUtils.isNotEmpty(pjCondition) && pjCondition) {
                        final HpjPopup hpjPopup = new HpjPopup(MainActivity.this);
                        hpjPopup.setClick(this::handleFeedbackChoice);
                        hpjPopup.showPopupWindow();
                    }
                });
            }

            // Choice codes: 0 is only tracked, 1 opens this app's store page via its package name,
            // and 2 opens ConnectActivity. Only 1 and 2 call postPjCompleted. Any other value does
            // nothing.
            private void handleFeedbackChoice(int type) {
                if (type == 0) {
                    CommonUtils.trackEvent("feedback_cashout_close", 1);
                }
                if (type == 1) {
                    CommonUtils.trackEvent("feedback_cashout_gp", 1);
                    CommonUtils.openGooglePlay(MainActivity.this, com.blankj.utilcode.util.AppUtils.getAppPackageName());
                    mViewModel.postPjCompleted();
                }
                if (type == 2) {
                    CommonUtils.trackEvent("feedback_cashout_complaints", 1);
                    MainActivity.this.lazyLaunchActivity(ConnectActivity.class);
                    mViewModel.postPjCompleted();
                }
            }
        }));
    }

    private void postReportData() {
        // The data report and emulator check run 3 s after start, and the deeplink report runs at
        // 4 s. Both tasks are added to the view model's composite disposable.
        mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(3000, new DelayedAction() {
            @Override
            public void run() {
                mViewModel.postReportData();
                ReportTracker.reportEmulatorCheck();
            }
        }));
        mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(4000, new DelayedAction() {
            @Override
            public void run() {
                mViewModel.postReportDeeplink();
            }
        }));
    }

    private void setBgEnable() {
        // When sp_show_guide is set, the overlay is hidden at once. Otherwise it is shown and
        // clickable for 6.5 s, then hidden by the delayed task.
        if (RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")) {
            mBinding.viewBg.setEnabled(false);
            mBinding.viewBg.setClickable(false);
            mBinding.viewBg.setVisibility(View.GONE);
        } else {
            mBinding.viewBg.setVisibility(View.VISIBLE);
            mBinding.viewBg.setEnabled(true);
            mBinding.viewBg.setClickable(true);
            mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(6500, new DelayedAction() {
                @Override
                public void run() {
                    mBinding.viewBg.setEnabled(false);
                    mBinding.viewBg.setClickable(false);
                    mBinding.viewBg.setVisibility(View.GONE);
                }
            }));
        }
    }

    @Override
    public void onBackPressed() {
        final long now = System.currentTimeMillis();
        // A second press within 2000 ms of the toast exits. For example, presses at t=10000 and
        // t=11500 exit. Presses at t=10000 and t=12500 show the toast again and reset the timer.
        if ((now - mLastReqExitTime) > 2000) {
            mLastReqExitTime = now;
            ToastHelper.showToastRes(R.string.toast_exit_app);
        } else
            super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTabIndexEvent(ChooseTabIndexEvent event) {
        if (ObjectUtils.isEmpty(event))
            return;
        // Sets the index on the pager and the tab bar directly; event.index is expected to be in
        // the range 0 to 3.
        mCurrentFragment = event.index;
        mBinding.controlScrollViewPage.setCurrentItem(mCurrentFragment);
        mController.setSelect(mCurrentFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mHandler)) {
            // Drops any pending refresh so handleMessage cannot run after destruction.
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideNotEnableEvent(GuideFinishedEvent event) {
        // A finished guide hides the overlay at once, without waiting for the 6.5 s timer from
        // setBgEnable.
        mBinding.viewBg.setEnabled(false);
        mBinding.viewBg.setClickable(false);
        mBinding.viewBg.setVisibility(View.GONE);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        initData();
        // initData must come first, since it creates mController, which initIntentData then uses.
        initIntentData(getIntent());
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainLoadEvent(MainLoadEvent event) {
        if (ObjectUtils.isEmpty(event))
            return;
        // Only type 2 calls showTapjoyAd; other types are ignored.
        if (event.type == 2)
            showTapjoyAd();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the rewarded setup, the pager and the overlay, and may report a
        // notification click. The tab bar and the delayed reports are not redone.
        initIntentData(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestAccountEvent(AccountUpdateEvent event) {
        if (ObjectUtils.isEmpty(event))
            return;
        if (ObjectUtils.isNotEmpty(mViewModel))
            mViewModel.getUserNormalData();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the index written in onSaveInstanceState; getInt gives 0 if the key is missing.
        mCurrentFragment = savedInstanceState.getInt("mCurrentFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queues a refresh 1.5 s later. Repeated resumes can queue several refreshes.
        mHandler.sendEmptyMessageDelayed(0, 1500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardedCompletedEvent(RewardedCompletedEvent event) {
        if (ObjectUtils.isEmpty(event))
            return;
        // Passes the event's token and position on to the view model.
        mViewModel.postFenreRiaCompleted(event.token, event.position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onRestoreInstanceState.
        outState.putInt("mCurrentFragment", mCurrentFragment);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuideEvent(ShowGuideEvent event) {
        // A null event or a set guide flag hides the overlay. Otherwise setBgEnable runs only
        // while the overlay is disabled, so an overlay already showing does not start a second 6.5
        // s timer.
        if (ObjectUtils.isEmpty(event) || RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")) {
            mBinding.viewBg.setEnabled(false);
            mBinding.viewBg.setClickable(false);
            mBinding.viewBg.setVisibility(View.GONE);
        } else {
            if (!mBinding.viewBg.isEnabled()) {
                setBgEnable();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRewardedEvent(AdEvent event) {
        if (ObjectUtils.isEmpty(event))
            return;

        // Only type 2, with a rewarded ad ready, fetches a token. The view model hands that token
        // to showRewarded as a callback.
        if (event.type == 2 && this.isRewardedReady()) {
            mViewModel.getFenreRiaToken(this::showRewarded);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawSuccessEvent(CashOutEvent event) {
        if (ObjectUtils.isEmpty(event))
            return;
        if (ObjectUtils.isNotEmpty(mViewModel))
            mViewModel.postCashInfo(event.amount, event.type);
        // After the cash-out is posted, needPj may schedule the feedback popup.
        needPj();
    }

    @Override
    public int getLayoutId() {
        return com.garlelio.gainer.rwapp.R.layout.activity_main;
    }

    @Override
    public int getVariableId() {
        // Binding variable through which activity_main reaches MainViewModel.
        return BR.viewModel;
    }
}
