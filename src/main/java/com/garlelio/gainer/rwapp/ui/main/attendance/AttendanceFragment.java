/*
 * Drives the attendance tab: a daily sign-in header whose coin button pulses while sign-in is
 * pending, above a list of offers whose link value decides what a tap opens. Mission data from the
 * view model's LiveData flows into initSignData for the header and into the adapter. getOfferWall
 * stores the ids of in-progress tasks in fields. Later triggers post those tasks through postTask:
 * EventBus account or ad-reward events, or the fragment starting again after a group page was
 * opened. Each successful post resets its stored id and reloads attendance data and the account,
 * so the list and balance refresh together.
 */
package com.garlelio.gainer.rwapp.ui.main.attendance;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.BaseNetFragment;
import com.garlelio.gainer.rwapp.databinding.FragmentMainAttendanceBinding;
import com.garlelio.gainer.rwapp.model.reponse.AttendanceResponse;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.novice.NoviceTaskActivity;
import com.garlelio.gainer.rwapp.ui.web.WebActivity;
import com.garlelio.gainer.rwapp.ui.web.WebShareActivity;
import com.garlelio.gainer.rwapp.ui.web.spin.WebPopActivity;
import com.garlelio.gainer.rwapp.ui.web.wheel.WebWheelActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.AppContext;
import util.DebugLog;
import util.DelayedAction;
import util.RequestCallback;

import event.AccountUpdateEvent;
import event.AdEvent;
import event.AdRewardEvent;
import event.ChooseTabIndexEvent;
import event.UserAccountEvent;

import app.reward.AppState;
import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;

import app.widget2.ToastHelper;

/**
 * Fields hold the header views and the ids of tasks waiting to be posted. Throughout, an id field
 * of -1 means nothing is pending, and every check uses > 0, so 0 also counts as nothing to post.
 */
public class AttendanceFragment extends BaseNetFragment<FragmentMainAttendanceBinding, AttendanceViewModel> {

    /**
     * Gap in ms between the start times of two pulse animations. The animation itself lasts 3123
     * ms, so the coin rests for 5777 - 3123 = 2654 ms between pulses.
     */
    private final static long DELAY_TIME = 5777L;
    private AnimatorSet mAnimatorSet;
    private View mHeaderView;
    private View mEmptyView;
    private LinearLayout mLlCoin;
    private TextView mTvCoin;
    private TextView mTvAttendanceName;
    private TextView mTvAttendance;
    private AttendanceAdapter mAdapter;
    private long mOfferWallId = -1L;
    private long mApplovinId = -1L;
    private long mCashId = -1L;
    /**
     * Last positive payout taken from the sign data. It is shown in the header and appended to the
     * pop-up URL after a successful sign-in.
     */
    private long mSignPayout;
    private long mSignId;
    /**
     * Last missionCompleteCount from a UserAccountEvent. While it is above 0, getOfferWall posts
     * an in-progress offer_wall task at once instead of storing its id.
     */
    private long mComplete;

    /**
     * Which group page was opened last: 1 for join_telegram, 2 for join_facebook, -1 for none.
     * postJoinTask compares it with the stored ids.
     */
    private long mJoinSocial = -1L;
    private long mJoinTelegramId = -1L;
    private long mJoinFacebookId = -1L;
    /**
     * Wall-clock ms at which the group page was launched; 0 means no launch is waiting to be
     * credited.
     */
    private long mCurrentJoinTime = 0L;

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_attendance;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        mBinding.inTitle.tvName.setText(getString(R.string.tab_attendance));
        mBinding.inTitle.ivGoWithdraw.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(), R.color.white)));
        // The header must be inflated before initRecyclerView, because that method adds
        // mHeaderView to the adapter.
        initHeaderView();
        initRefreshLayout();
        initRecyclerView();
        // Only registers the LiveData observer; the list is filled when data is emitted.
        getMissionData();
        displayMainLayout();
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // The title's value area opens the same web page as the "cash" offer, and only after the
        // click throttle and the login check both pass.
        mBinding.inTitle.llValue.setOnClickListener(v -> {
            if (isNotClickable())
                return;

            if (isMustLogin())
                return;

            Intent intent = new Intent();
            intent.putExtra("extra_web_page_link", "https://static-task.rewards.example");
            intent.putExtra("extra_web_page_title", AppContext.get().getString(R.string.whack_a_mole_title));
            intent.putExtra("extra_web_page_sub_title", AppContext.get().getString(R.string.whack_a_mole_msg));
            lazyLaunchActivity(intent, WebActivity.class);
        });
    }

    @Override
    public void onRefresh() {
        // Issues the same pair of requests as pull-to-refresh; the result comes back through the
        // observer in getMissionData.
        mViewModel.reqAttendanceData();
        requestAccount();
    }

    private void initRefreshLayout() {
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.setEnableLoadMore(false);
        // The refresh spinner is stopped in the getMissionData observer, which calls finishRefresh
        // on both the data path and the empty path.
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            mViewModel.reqAttendanceData();
            requestAccount();
        });
    }

    @SuppressLint("InflateParams")
    private void initHeaderView() {
        // Inflated with no parent because the adapter attaches it as a list header later.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.fg_main_attendance_header, null);
        mLlCoin = mHeaderView.findViewById(R.id.ll_coin);
        mTvCoin = mHeaderView.findViewById(R.id.tv_coin);
        mTvAttendanceName = mHeaderView.findViewById(R.id.tv_attendance_name);
        mTvAttendance = mHeaderView.findViewById(R.id.tv_attendance_user);

        // 空空如也的 View
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.fg_main_attendance_header_empty, null);

        // If ll_coin is missing from the layout, no click handler is wired, but the empty view has
        // already been inflated.
        if (ObjectUtils.isEmpty(mLlCoin))
            return;

        // 刚进来默认不可点击
        mLlCoin.setAlpha(0.38F);
        mLlCoin.setEnabled(false);
        mLlCoin.setClickable(false);
        mLlCoin.setOnClickListener(v -> {
            if (isNotClickable())
                return;

            if (isMustLogin())
                return;

            // Disabled before the request so that repeated taps cannot post the sign task twice
            // while it is in flight; sign() re-enables the button on failure.
            if (ObjectUtils.isNotEmpty(mLlCoin)) {
                mLlCoin.setEnabled(false);
                mLlCoin.setClickable(false);
            }
            sign();
        });
    }

    private void initRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AttendanceAdapter();
        // Taps are throttled. "login" links skip isMustLogin because they lead to the login screen
        // themselves, and in novice mode they pass the task id along in extra_novice_task_login.
        mAdapter.setClick(data -> {
            if (isNotClickable())
                return;

            if ("login".equalsIgnoreCase(data.link)) {
                Intent intent = new Intent();
                intent.putExtra("extra_show_login_skip", false);
                if (AppState.isNovice) {
                    intent.putExtra("extra_novice_task_login", data.id);
                }
                lazyLaunchActivity(intent, LoginActivity.class);
                return;
            }

            if (isMustLogin())
                return;

            // String.valueOf turns a null link into "null", so the switch cannot throw and no case
            // matches.
            switch (String.valueOf(data.link)) {
                case "question": {
                    Intent intent = new Intent();
                    intent.putExtra("extra_novice_question", data);
                    lazyLaunchActivity(intent, NoviceTaskActivity.class);
                    break;
                }
                // Switches the main screen to tab 0. The offer_wall task is credited later, from
                // onUserAccountEvent or getOfferWall, once completed missions are reported.
                case "offer_wall": {
                    EventBus.getDefault().post(new ChooseTabIndexEvent(0));
                    break;
                }
                case "lucky_spin": {
                    // Lucky Spin
                    lazyLaunchActivity(WebWheelActivity.class);
                    break;
                }
                case "applovin": {
                    EventBus.getDefault().post(new AdEvent(2));
                    break;
                }
                case "cash": {
                    Intent intent = new Intent();
                    intent.putExtra("extra_web_page_link", "https://static-task.rewards.example");
                    intent.putExtra("extra_web_page_title", AppContext.get().getString(R.string.whack_a_mole_title));
                    intent.putExtra("extra_web_page_sub_title", AppContext.get().getString(R.string.whack_a_mole_msg));
                    lazyLaunchActivity(intent, WebActivity.class);
                    break;
                }
                // Same tab switch as offer_wall, but to index 1, with no task id tracked here.
                case "game_tap": {
                    EventBus.getDefault().post(new ChooseTabIndexEvent(1));
                    break;
                }
                case "invite_friends": {
                    // Invite Friends
                    Intent intent = new Intent();
                    intent.putExtra("extra_web_page_link", "https://share.rewards.example/invite");
                    lazyLaunchActivity(intent, WebShareActivity.class);
                    break;
                }
                // Both join cases first fetch the page id from the user configuration, keyed by
                // package name. The task is credited in postJoinTask when the fragment starts
                // again.
                case "join_telegram": {
                    // Join Telegram
                    getSocialParam("org.telegram.messenger");
                    break;
                }
                case "join_facebook": {
                    // Join Facebook
                    getSocialParam("com.facebook.katana");
                    break;
                }
            }
        });
        // The sign-in header sits at index 0; showAdapterEmpty places the empty view at index 1,
        // below it.
        mAdapter.addHeaderView(mHeaderView, 0);
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化Sign数据
     */
    private void initSignData(AttendanceResponse.SignData data) {
        // Does nothing unless the payout is positive, so null data or a zero payout leaves the
        // header as it was. With no token, the payout is shown but mSignId and the button state
        // are left unchanged.
        if (ObjectUtils.isNotEmpty(data) && data.payout > 0L) {
            mSignPayout = data.payout;
            if (ObjectUtils.isNotEmpty(mTvCoin)) {
                mTvCoin.setText(String.valueOf(data.payout));
            }

            if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
                return;
            }

            mSignId = data.id;
            // in_progress enables the button, plays one pulse and schedules the repeating loop;
            // only in_progress and complete change the button.
            if ("in_progress".equalsIgnoreCase(data.status)) {
                if (ObjectUtils.isNotEmpty(mLlCoin)) {
                    mLlCoin.setAlpha(1.0F);
                    mLlCoin.setEnabled(true);
                    mLlCoin.setClickable(true);
                }
                if (ObjectUtils.isNotEmpty(mTvAttendance)) {
                    mTvAttendance.setText(getString(R.string.attendance_select));
                }
                startAnimator();
                // 避免重复刷新时叠加多个动画循环
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
            }
            // complete stops both the loop and any running pulse, then dims and disables the
            // button.
            if ("complete".equalsIgnoreCase(data.status)) {
                if (ObjectUtils.isNotEmpty(mHandler)) {
                    mHandler.removeMessages(0);
                }
                if (ObjectUtils.isNotEmpty(mAnimatorSet) && mAnimatorSet.isRunning()) {
                    mAnimatorSet.end();
                }
                if (ObjectUtils.isNotEmpty(mLlCoin)) {
                    mLlCoin.setAlpha(0.38F);
                    mLlCoin.setEnabled(false);
                    mLlCoin.setClickable(false);
                }
                if (ObjectUtils.isNotEmpty(mTvAttendance)) {
                    mTvAttendance.setText(getString(R.string.attendance_complete));
                }
            }
        }
    }

    /**
     * 未登录则跳转登录页
     */
    private boolean isMustLogin() {
        // Returns true after launching login, so callers must stop handling the click.
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            Intent intent = new Intent();
            intent.putExtra("extra_show_login_skip", false);
            lazyLaunchActivity(intent, LoginActivity.class);
            return true;
        }
        return false;
    }

    private void getMissionData() {
        // The observer is bound to the view lifecycle, so it stops with the view. Each emission
        // updates the sign header and replaces the list.
        mViewModel.getMissionData().observe(getViewLifecycleOwner(), data -> {
            if (ObjectUtils.isNotEmpty(data)) {
                if (ObjectUtils.isNotEmpty(mTvAttendanceName)) {
                    // AppState.isNovice is only updated when the title view was found, because the
                    // assignment sits inside that check.
                    AppState.isNovice = data.novice;
                    if (AppState.isNovice) {
                        mTvAttendanceName.setText(R.string.attendance_title2);
                    } else {
                        mTvAttendanceName.setText(R.string.attendance_title);
                    }
                }

                initSignData(data.signData);

                if (ObjectUtils.isNotEmpty(data.offers)) {
                    // The load time is only reported when there are offers to show.
                    mViewModel.reportLoadTime(System.currentTimeMillis(), data.novice);
                    // Removes an earlier empty-state header before showing the new list, so it
                    // does not linger above the offers.
                    mAdapter.removeHeaderView(mEmptyView);
                    mAdapter.setNewInstance(data.offers);

                    // Called after setNewInstance so that any task posted here reloads data over
                    // the list that is already shown.
                    getOfferWall(data.offers,data.novice);
                } else {
                    mAdapter.setList(null);
                    showAdapterEmpty();
                }
            } else {
                mAdapter.setList(null);
                showAdapterEmpty();
            }
            mBinding.refreshLayout.finishRefresh();
        });
    }

    /**
     * Only offers whose status is in_progress count. In novice mode: login is posted at once
     * unless the reward pref is set, offer_wall is posted at once if mComplete > 0 or else stored,
     * and applovin and cash ids are stored for onUserNoviceEvent. Join ids are stored in any mode.
     * Ids are only ever overwritten here, never cleared. Example: offer_wall id 42 with mComplete
     * 0 sets mOfferWallId to 42.
     */
    private void getOfferWall(List<AttendanceResponse.AttendanceData> offers,boolean isNovice) {
        for (AttendanceResponse.AttendanceData data : offers) {
            if(isNovice){
                //新手任务去获取id
                if ("login".equalsIgnoreCase(data.link) && "in_progress".equalsIgnoreCase(data.status)
                        && !RewardsPrefs.getRewardsPrefs().getBoolean("sp_is_get_login_reward")) {
                    postTask(data.id, data.link);
                }
                if ("offer_wall".equalsIgnoreCase(data.link) && "in_progress".equalsIgnoreCase(data.status)) {
                    if (mComplete > 0) {
                        postTask(data.id, data.link);
                    } else {
                        mOfferWallId = data.id;
                    }
                }
                if ("applovin".equalsIgnoreCase(data.link) && "in_progress".equalsIgnoreCase(data.status)) {
                    mApplovinId = data.id;
                }
                if ("cash".equalsIgnoreCase(data.link) && "in_progress".equalsIgnoreCase(data.status)) {
                    mCashId = data.id;
                }
            }
            if ("join_telegram".equalsIgnoreCase(data.link) && "in_progress".equalsIgnoreCase(data.status)) {
                mJoinTelegramId = data.id;
            }
            if ("join_facebook".equalsIgnoreCase(data.link) && "in_progress".equalsIgnoreCase(data.status)) {
                mJoinFacebookId = data.id;
            }
        }
    }

    /**
     * Empty state: the empty view goes below the sign header; refresh stays on while load-more and
     * overscroll drag are turned off.
     */
    private void showAdapterEmpty() {
        mAdapter.setHeaderView(mEmptyView, 1);
        mBinding.refreshLayout.setNoMoreData(true);
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setEnableOverScrollDrag(false);
    }

    /**
     * The AnimatorSet is built once and reused, and each call restarts it. It fades alpha 1 to 0.7
     * to 1, shrinks scale to 0.95 and back, and lifts the view 20 px and back over 3123 ms.
     * onDestroy nulls it, so a later call would build it again.
     */
    private void startAnimator() {
        if (ObjectUtils.isEmpty(mLlCoin))
            return;

        if (ObjectUtils.isEmpty(mAnimatorSet)) {
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mLlCoin, "alpha", 1f, 0.7f, 1f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mLlCoin, "scaleX", 1f, 0.95f, 1.0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mLlCoin, "scaleY", 1f, 0.95f, 1.0f);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mLlCoin, "translationY", 0f, -20f, 0f);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);
            mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimatorSet.setDuration(3123L);
        }

        mAnimatorSet.start();
    }

    /**
     * 定时播放签到动画
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            startAnimator();
            mHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
        }
    };

    /**
     * Sign
     */
    private void sign() {
        // Posts the sign task with the id stored by initSignData. A false or null result
        // re-enables the button and restores the select text. Success stops the pulse loop, dims
        // the button, refreshes the account, tracks checkin and opens the pop-up.
        mViewModel.postTask(mSignId, suc -> {
            if (ObjectUtils.isNotEmpty(suc) && suc) {
                if (ObjectUtils.isNotEmpty(mHandler)) {
                    mHandler.removeMessages(0);
                }
                if (ObjectUtils.isNotEmpty(mAnimatorSet) && mAnimatorSet.isRunning()) {
                    mAnimatorSet.end();
                }
                if (ObjectUtils.isNotEmpty(mLlCoin)) {
                    mLlCoin.setAlpha(0.38F);
                    mLlCoin.setEnabled(false);
                    mLlCoin.setClickable(false);
                }
                if (ObjectUtils.isNotEmpty(mTvAttendance)) {
                    mTvAttendance.setText(getString(R.string.attendance_complete));
                }
                requestAccount();
                CommonUtils.trackEvent("checkin", Boolean.TRUE);

                loadWithPopUrl();
            } else {
                if (ObjectUtils.isNotEmpty(mLlCoin)) {
                    mLlCoin.setEnabled(true);
                    mLlCoin.setClickable(true);
                }
                if (ObjectUtils.isNotEmpty(mTvAttendance)) {
                    mTvAttendance.setText(getString(R.string.attendance_select));
                }
            }
        });
    }

    /**
     * 打开签到弹窗
     */
    private void loadWithPopUrl() {
        // The URL is built off the main thread through RxHelper.subscribeValue, and the
        // subscription is registered with the view model's disposables.
        mViewModel.addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<String>() {
            @Override
            public String doInBackground() {
                // The page depends on the stored country code: id, in and th each have their own
                // page, and any other code keeps the default.
                String countryCode = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
                String page = "cashants.html";
                if ("vn".equalsIgnoreCase(countryCode)) {
                }
                if ("id".equalsIgnoreCase(countryCode)) {
                    page = "cashantsid.html";
                }
                if ("in".equalsIgnoreCase(countryCode)) {
                    page = "cashantsin.html";
                }
                if ("th".equalsIgnoreCase(countryCode)) {
                    page = "cashantsth.html";
                }

                if (DebugLog.isLoggable()) {
                    DebugLog.d("countryCode: " + countryCode + ", ping: " + page);
                }

                // The query carries the advertising id, device uuid, login uid (0 if none is
                // stored), token, OS release, country and mSignPayout.
                return "https://game-sg.flygame.io/scratchpop/" + page + "?advertiser_id=" + DeviceInfo.getAdvertisingId() + "&did=" + DeviceInfo.getDeviceUuid() +
                        "&uid=" + RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L) +
                        "&login_token=" + RewardsPrefs.getRewardsPrefs().getString("sp_user_token") +
                        "&flavor=speedversion" + "&client=android_" + Build.VERSION.RELEASE +
                        "&version=1.3.1" + "&bx_third_client=tapcoin" +
                        "&country=" + countryCode + "&inner=" + 1 + "&xu=" + mSignPayout;
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Any exception from launching or from the transition call is printed and
                    // ignored, so a failure here cannot undo the completed sign-in.
                    Intent intent = new Intent();
                    intent.putExtra("extra_web_page_link", data);
                    lazyLaunchActivity(intent, WebPopActivity.class);
                    mActivity.overridePendingTransition(R.anim.anim_slide_bottom_out, R.anim.anim_keep_alpha);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    /**
     * 通知刷新账户信息
     */
    private void requestAccount() {
        // Posts AccountUpdateEvent through RxHelper.runSilently; the balance in the title changes
        // when a UserAccountEvent arrives in onUserAccountEvent.
        RxHelper.runSilently(new DelayedAction() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AccountUpdateEvent());
            }
        });
    }

    /**
     * On success, clears the id that matches the task so it is not posted twice. For login it sets
     * the pref that getOfferWall checks. Join tasks also reset mJoinSocial and mCurrentJoinTime so
     * that postJoinTask will not repost them. A failure or null result changes nothing, so the
     * stored id is retried on the next trigger.
     */
    private void postTask(long missionId, String task) {
        mViewModel.postTask(missionId, successful -> {
            if (ObjectUtils.isNotEmpty(successful) && successful) {
                if ("login".equalsIgnoreCase(task)) {
                    RewardsPrefs.getRewardsPrefs().put("sp_is_get_login_reward", true);
                }
                if ("offer_wall".equalsIgnoreCase(task)) {
                    mOfferWallId = -1L;
                }
                if ("applovin".equalsIgnoreCase(task)) {
                    mApplovinId = -1L;
                }
                if ("cash".equalsIgnoreCase(task)) {
                    mCashId = -1L;
                }
                if ("join_telegram".equalsIgnoreCase(task)) {
                    mJoinSocial = -1L;
                    mJoinTelegramId = -1L;
                    mCurrentJoinTime = 0L;
                }
                if ("join_facebook".equalsIgnoreCase(task)) {
                    mJoinSocial = -1L;
                    mJoinFacebookId = -1L;
                    mCurrentJoinTime = 0L;
                }
                mViewModel.reqAttendanceData();
                requestAccount();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountEvent(UserAccountEvent event) {
        if (ObjectUtils.isEmpty(event))
            return;

        // Updates the title coin and money texts, which are the only balance shown in this
        // fragment.
        if (ObjectUtils.isNotEmpty(mBinding.inTitle.tvCoin)) {
            mBinding.inTitle.tvCoin.setText(event.coin);
        }
        if (ObjectUtils.isNotEmpty(mBinding.inTitle.tvMoney)) {
            mBinding.inTitle.tvMoney.setText(String.format("≈ %s", event.money));
        }

        // The assignment stores the count even when no offer_wall id is pending, so later loads
        // post that task at once. Example: count 1 with mOfferWallId 42 posts task 42.
        if ((mComplete = event.missionCompleteCount) > 0 && mOfferWallId > 0) {
            postTask(mOfferWallId, "offer_wall");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserNoviceEvent(AdRewardEvent event) {
        if (ObjectUtils.isEmpty(event))
            return;

        // Ad rewards only credit tasks in novice mode, and only ids stored by getOfferWall are
        // posted.
        if (!AppState.isNovice)
            return;

        if ("cash".equalsIgnoreCase(event.type) && mCashId > 0) {
            postTask(mCashId, "cash");
        }
        if ("applovin".equalsIgnoreCase(event.type) && mApplovinId > 0) {
            postTask(mApplovinId, "applovin");
        }
    }

    /**
     * If the app package is installed, returns a link in its own scheme: the modal form for
     * versionCode 3002850 and above, the page form below that. If it is not installed, returns the
     * plain web URL.
     */
    private String getFacebookPageURL(Context context, String pageId) {
        String facebookUrl = "https://www.facebook.com/" + pageId;
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.
                    getPackageInfo("com.facebook.katana", 0)
                    .versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else { //older versions of fb app
                return "fb://page/" + pageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl; //normal web url
        }
    }

    /**
     * 获取 Telegram URL
     */
    private String getTelegramPageURL(String pageId) {
        return "https://t.me/" + pageId;
    }

    /**
     * 获取社交配置后跳转
     *
     * @param packageName 包名
     */
    private void getSocialParam(String packageName) {
        // A null or empty configuration shows a toast and opens nothing.
        mViewModel.getUserConfigure(packageName, result -> {
            if (ObjectUtils.isNotEmpty(result)) {
                goSocialAppGroup(packageName, result);
            } else {
                ToastHelper.showToastRes(R.string.novice_config_failed);
            }
        });
    }

    /**
     * 打开社交软件群组页面
     *
     * @param packageName 包名
     * @param configValue 页面标识
     */
    private void goSocialAppGroup(String packageName, String configValue) {
        // Falls back to getActivity when mActivity is unset, and returns silently when the
        // fragment is detached.
        if (mActivity == null) {
            if (getActivity() == null)
                return;

            mActivity = getActivity();
        }

        // mJoinSocial is set before the launch. For any other package name the intent has no data.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (TextUtils.equals("org.telegram.messenger", packageName)) {
            intent.setData(Uri.parse(getTelegramPageURL(configValue)));
            mJoinSocial = 1L;
        }
        if (TextUtils.equals("com.facebook.katana", packageName)) {
            intent.setData(Uri.parse(getFacebookPageURL(mActivity, configValue)));
            mJoinSocial = 2L;
        }

        try {
            mActivity.startActivity(intent);
            // The time is recorded only if startActivity did not throw, so a failed launch leaves
            // it at 0 and postJoinTask just reloads.
            mCurrentJoinTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 3s 之后在去更新值
     */
    private void postJoinTask() {
        // Within 3000 ms of the launch it does nothing and keeps the time, so a later start tries
        // again. After that it posts the matching join task if its id is stored, and postTask does
        // the reload. Otherwise it reloads the attendance data. Example: launched at t, started at
        // t+5000 with mJoinSocial 1 and id 7 posts task 7.
        if (mCurrentJoinTime > 0L) {
            if ((System.currentTimeMillis() - mCurrentJoinTime) <= 3000L) {
                return;
            }

            if (mJoinSocial == 1L && mJoinTelegramId > 0L) {
                postTask(mJoinTelegramId, "join_telegram");
                return;
            }
            if (mJoinSocial == 2L && mJoinFacebookId > 0L) {
                postTask(mJoinFacebookId, "join_facebook");
                return;
            }
        }
        mViewModel.reqAttendanceData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no join pending, every start of the fragment reloads the attendance data.
        postJoinTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mHandler)) {
            // removeCallbacksAndMessages(null) drops every pending message, not only the pulse
            // loop.
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (ObjectUtils.isNotEmpty(mAnimatorSet)) {
            // Cancelled and set to null so that a later startAnimator builds a fresh set.
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        // The pending ids are reset so that nothing stored before destruction is posted
        // afterwards.
        mOfferWallId = -1L;
        mApplovinId = -1L;
        mCashId = -1L;

        mJoinSocial = -1L;
        mJoinTelegramId = -1L;
        mJoinFacebookId = -1L;
        mCurrentJoinTime = 0L;
    }
}
