/*
 * Drives the personal tab of the main screen, showing the user's profile, balance, mission counts,
 * talent status and invite code, and routing taps to other screens, popups or an invite-code
 * dialog. Most taps that open screens first pass isMustLogin, which sends users without a stored
 * token to login. Profile fields are filled from preferences by showUserData and then refreshed by
 * EventBus events, mainly UserAccountEvent, which also sets mTalent. A two-step onboarding guide
 * starts on ShowGuideEvent, chains step one to step two, and stores a preference flag so it runs
 * once. Every path that ends or skips the guide posts GuideFinishedEvent.
 */
package com.garlelio.gainer.rwapp.ui.main.personal;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import guide.GuideStepOne;
import guide.GuideStepTwo;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlelio.gainer.basemvvm.BaseFragment;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.FragmentMainPersonalBinding;
import com.garlelio.gainer.rwapp.ui.connect.ConnectActivity;
import com.garlelio.gainer.rwapp.ui.information.PersonalInformationActivity;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.mission.MissionRecordActivity;
import com.garlelio.gainer.rwapp.ui.setting.SettingActivity;
import com.garlelio.gainer.rwapp.ui.sharedata.ShareDataActivity;
import com.garlelio.gainer.rwapp.ui.web.WebActivity;
import com.garlelio.gainer.rwapp.ui.web.WebShareActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.guide.GuideBuilder;
import com.garlelio.gainer.rwapp.view.guide.GuideHelper;
import com.garlelio.gainer.rwapp.view.popup.InputDialogFragment;
import com.garlelio.gainer.rwapp.view.popup.InviteCodePopup;
import com.garlelio.gainer.rwapp.view.popup.TalentPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.AppContext;
import util.DelayedAction;

import event.GuideFinishedEvent;
import event.LoginEvent;
import event.ShowGuideEvent;
import event.UserAccountEvent;

import app.reward.AppState;
import app.reward.RewardsPrefs;
import app.reward.KeyboardHeightObserver;

import app.widget2.ToastHelper;

public class PersonalFragment extends BaseFragment<FragmentMainPersonalBinding, PersonalViewModel> {

    /**
     * The one invite-code dialog that may be open. It is shared by showInputDialogFragment, the
     * send callback and the keyboard observer, and each of them nulls it after dismissing it.
     */
    private InputDialogFragment mInputDialogFragment;

    /**
     * Talent value from the last UserAccountEvent, reset to 0 when logged out. Zero selects the
     * plain talent icon and is passed as false to TalentPopup.
     */
    private long mTalent;

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_personal;
    }

    /**
     * Shows the header as logged in if a token is stored; showUserData falls back to placeholders
     * when there is none.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        showUserData(true);
        showEnv();
    }

    /**
     * Wires every click handler. Most handlers first check isNotClickable and then, where an
     * account is needed, isMustLogin, returning early if either one stops the tap.
     */
    @Override
    public void onInitObservable() {
        super.onInitObservable();

        mBinding.clProfile.setOnClickListener(v -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            lazyLaunchActivity(PersonalInformationActivity.class);
        });

        // Opens the withdraw web page, passing its link, title and subtitle as intent extras for
        // WebActivity.
        mBinding.tvWithdraw.setOnClickListener(v -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            Intent intent = new Intent();
            intent.putExtra("extra_web_page_link", "https://static-task.app.example");
            intent.putExtra("extra_web_page_title", AppContext.get().getString(R.string.text_withdraw));
            intent.putExtra("extra_web_page_sub_title", AppContext.get().getString(R.string.text_web_title));
            lazyLaunchActivity(intent, WebActivity.class);
        });

        // Both mission tiles open MissionRecordActivity under the same extra key: this tile passes
        // 0 and the completed tile below passes 1.
        mBinding.llMissionIn.setOnClickListener(v -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            Intent intent = new Intent();
            intent.putExtra("extra_task_do_index", 0);
            lazyLaunchActivity(intent, MissionRecordActivity.class);
        });

        mBinding.llMissionCom.setOnClickListener(v -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            Intent intent = new Intent();
            intent.putExtra("extra_task_do_index", 1);
            lazyLaunchActivity(intent, MissionRecordActivity.class);
        });

        mBinding.rlShareGet.setOnClickListener(v -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            lazyLaunchActivity(ShareDataActivity.class);
        });

        // Feedback and settings skip the login check, so they open even with no token stored.
        mBinding.rlFeedback.setOnClickListener(v -> {
            if (isNotClickable()) return;
            lazyLaunchActivity(ConnectActivity.class);
        });

        mBinding.rlSetting.setOnClickListener(v -> {
            if (isNotClickable()) return;
            lazyLaunchActivity(SettingActivity.class);
        });

        // Copies whatever the invite code view shows. onUserAccountEvent and showUserData disable
        // this button while it shows the placeholder text.
        mBinding.ivCopy.setOnClickListener(v -> {
            if (isNotClickable()) return;
            CommonUtils.copyToClipboard(mBinding.tvInviteCode.getText().toString());
            CommonUtils.trackEvent("share_code_copy", 1);
        });

        // Decides between entering an invite code and showing the bound one. If AppState already
        // holds a bound code that differs from the default, it uses that code with no network
        // call: empty shows the input dialog, otherwise the popup. Only when the bound code equals
        // the default does it ask the server.
        mBinding.rlInvite.setOnClickListener(v -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            if (!AppState.defaultInviteCode.equalsIgnoreCase(AppState.boundInviteCode)) {
                if (TextUtils.isEmpty(AppState.boundInviteCode)) {
                    showInputDialogFragment();
                } else {
                    InviteCodePopup popup = new InviteCodePopup(getContext());
                    popup.showPopupWindow();
                }
                return;
            }
            // Server answer: a code equal to the default gets the repeat toast, an empty code
            // opens the input dialog, and any other code is stored in AppState before the popup is
            // shown.
            mViewModel.getAccountData(inviteCode -> {
                if (AppState.defaultInviteCode.equalsIgnoreCase(inviteCode)) {
                    ToastHelper.showToastRes(R.string.repeat);
                    return;
                }
                if (TextUtils.isEmpty(inviteCode)) {
                    showInputDialogFragment();
                } else {
                    AppState.boundInviteCode = inviteCode;
                    InviteCodePopup popup = new InviteCodePopup(getContext());
                    popup.showPopupWindow();
                }
            });
        });

        // A positive storageTimestamp opens the talent popup at once. Otherwise the invite-friend
        // configuration decides: only a non-null true opens it, and anything else shows the repeat
        // toast.
        mBinding.ivUserTalent.setOnClickListener(v -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            if (AppState.storageTimestamp > 0) {
                showTalentPop();
            } else {
                mViewModel.getInviteFriendConfigure(isShare-> {
                    if (ObjectUtils.isNotEmpty(isShare) && isShare) {
                        showTalentPop();
                    } else {
                        ToastHelper.showToastRes(R.string.repeat);
                    }
                });
            }
        });

        // Once the soft keyboard goes away, any open invite input dialog is dismissed and the
        // reference cleared. dismissAllowingStateLoss avoids an IllegalStateException when the
        // instance state has already been saved.
        KeyboardHeightObserver.attach(getActivity(), new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (mInputDialogFragment != null) {
                    if (mInputDialogFragment.isVisible()) mInputDialogFragment.dismissAllowingStateLoss();
                    mInputDialogFragment = null;
                }
            }
        });
    }

    /**
     * Runs on the main thread because it updates views. A null event is ignored, and the isLogin
     * flag is passed on, so a logout event resets the header even when a token is still stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        showUserData(event.isLogin);
    }

    /**
     * Skips the guide when the event is null or the guide flag is already set, but still posts
     * GuideFinishedEvent so subscribers waiting for the guide are not left waiting. Otherwise step
     * one starts after a 600 delay, and its disposable goes to the view model so the pending step
     * can be dropped with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuideEvent(ShowGuideEvent event) {
        if (ObjectUtils.isEmpty(event) || RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")) {
            EventBus.getDefault().post(new GuideFinishedEvent());
            return;
        }

        mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(600, new DelayedAction() {
            @Override
            public void run() {
                showGuideView(mBinding.llMissionIn);
            }
        }));
    }

    /**
     * Refreshes account figures. The money text gets a "≈ " prefix, so a money value of "1.20"
     * shows as "≈ 1.20".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountEvent(UserAccountEvent event) {
        if (ObjectUtils.isEmpty(event)) return;
        if (ObjectUtils.isNotEmpty(mBinding.tvCoin)) mBinding.tvCoin.setText(event.coin);
        if (ObjectUtils.isNotEmpty(mBinding.tvMoney)) mBinding.tvMoney.setText(String.format("≈ %s", event.money));
        // If setting the mission counts throws, both counters fall back to "0" rather than keeping
        // stale values.
        try {
            mBinding.tvMissionInCount.setText(String.valueOf(event.missionInCount));
            mBinding.tvMissionComCount.setText(String.valueOf(event.missionCompleteCount));
        } catch (Exception e) {
            if (ObjectUtils.isNotEmpty(mBinding.tvMissionInCount)) mBinding.tvMissionInCount.setText("0");
            if (ObjectUtils.isNotEmpty(mBinding.tvMissionComCount)) mBinding.tvMissionComCount.setText("0");
        }

        mTalent = event.talent;
        // Zero talent means the tinted background, the plain icon and a hidden share entry. Any
        // other value means a white tint, the alternate icon, and share visibility left to the
        // country rules in showShareGet.
        if (mTalent == 0) {
            mBinding.ivUserTalentBg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(), R.color.suquan_bg)));
            mBinding.ivUserTalent.setImageResource(R.mipmap.ic_user_talent);
            mBinding.rlShareGet.setVisibility(View.GONE);
        } else {
            mBinding.ivUserTalentBg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(), R.color.white)));
            mBinding.ivUserTalent.setImageResource(R.mipmap.ic_user_talent1);
            showShareGet(true);
        }
        mBinding.ivUserTalentBg.setVisibility(View.VISIBLE);

        // An empty invite code shows the placeholder string and disables copying, matching the
        // logged-out state in showUserData.
        if (!TextUtils.isEmpty(event.inviteCode)) {
            mBinding.tvInviteCode.setText(event.inviteCode);
            mBinding.ivCopy.setClickable(true);
            mBinding.ivCopy.setEnabled(true);
        } else {
            mBinding.tvInviteCode.setText(getString(R.string.misign));
            mBinding.ivCopy.setClickable(false);
            mBinding.ivCopy.setEnabled(false);
        }
    }

    private void showEnv() {
    }

    /**
     * Returns true and opens LoginActivity, with the skip option turned off, when no token is
     * stored. Callers return at once on true, so the screen they meant to open is not launched.
     */
    private boolean isMustLogin() {
        String token = RewardsPrefs.getRewardsPrefs().getString("sp_user_token");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.putExtra("extra_show_login_skip", false);
            lazyLaunchActivity(intent, LoginActivity.class);
            return true;
        }
        return false;
    }

    /**
     * Shows the logged-in profile only if a token exists and isLogin is true. Anything else resets
     * every account field to placeholders, sets mTalent to 0, hides the share entry and clears
     * AppState.loggedIn.
     */
    private void showUserData(boolean isLogin) {
        String token = RewardsPrefs.getRewardsPrefs().getString("sp_user_token");
        if (!TextUtils.isEmpty(token) && isLogin) {
            String userNickName = RewardsPrefs.getRewardsPrefs().getString("sp_user_nick_name");
            mBinding.tvNickname.setText(userNickName);
            // The misign1 format string gets the stored uid. In the logged-out branch the same
            // format gets the placeholder string, so both branches use the same layout.
            mBinding.tvUserId.setText(getString(R.string.misign1, String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login"))));


            // Glide shows the default avatar while the stored icon link loads and crops the result
            // to a circle.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_flavor)
                    .circleCrop();
            String userIconLink = RewardsPrefs.getRewardsPrefs().getString("sp_user_icon_link");
            Glide.with(this)
                    .load(userIconLink)
                    .apply(options)
                    .into(mBinding.ivUserIcon);
        } else {
            mBinding.ivUserIcon.setImageResource(R.mipmap.ic_flavor);
            mBinding.tvUserId.setText(getString(R.string.misign1, getString(R.string.misign)));
            mBinding.tvNickname.setText(getString(R.string.misign));

            mBinding.ivUserTalentBg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(), R.color.suquan_bg)));
            mBinding.ivUserTalentBg.setVisibility(View.VISIBLE);

            mBinding.ivUserTalent.setImageResource(R.mipmap.ic_user_talent);
            mBinding.tvInviteCode.setText(getString(R.string.misign));
            mBinding.ivCopy.setClickable(false);
            mBinding.ivCopy.setEnabled(false);
            mTalent = 0;

            mBinding.rlShareGet.setVisibility(View.GONE);
            AppState.loggedIn = false;
        }
    }

    /**
     * The boolean tells the popup whether the user has talent. Its click action repeats the
     * clickable and login checks before opening the share web page.
     */
    private void showTalentPop() {
        TalentPopup talentPopup = new TalentPopup(getContext(), mTalent != 0);
        talentPopup.setClick(() -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            Intent intent = new Intent();
            intent.putExtra("extra_web_page_link", "https://share.app.example/invite?pos=talent");
            lazyLaunchActivity(intent, WebShareActivity.class);
        });
        talentPopup.showPopupWindow();
    }

    /**
     * Dismisses and drops any earlier dialog first, so at most one invite dialog exists. The new
     * one is shown through the child fragment manager, tying it to this fragment.
     */
    private void showInputDialogFragment() {
        if (mInputDialogFragment != null) {
            mInputDialogFragment.dismissAllowingStateLoss();
            mInputDialogFragment = null;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        mInputDialogFragment = new InputDialogFragment(new InputDialogFragment.InputEventListener() {
            @Override
            public void onCancel() {
                // Hides the soft keyboard on cancel only when an activity is attached and the
                // keyboard is visible.
                if (getActivity() != null && KeyboardUtils.isSoftInputVisible(getActivity())) KeyboardUtils.hideSoftInput(getActivity());
            }

            @Override
            public void onSend(String text) {
                // On success the dialog closes, the entered text becomes AppState's bound code and
                // a success toast shows. A null or false result keeps the dialog open and
                // re-enables its send control so the user can try again.
                mViewModel.postInviteCode(text, isSuccess -> {
                    if (ObjectUtils.isNotEmpty(isSuccess) && isSuccess) {
                        if (mInputDialogFragment != null) {
                            mInputDialogFragment.dismissAllowingStateLoss();
                            mInputDialogFragment = null;
                        }
                        AppState.boundInviteCode = text;
                        ToastHelper.showToastRes(R.string.action_success);
                    } else {
                        if (mInputDialogFragment != null) mInputDialogFragment.setTVSendEnable(true);
                        ToastHelper.showToastRes(R.string.action_fail);
                    }
                });
            }

            @Override
            public void onShow() {
            }
        });
        mInputDialogFragment.show(fragmentManager, mInputDialogFragment);
    }

    /**
     * isShow comes from the base fragment. If it is false, or the guide flag is set, the guide is
     * skipped and GuideFinishedEvent is still posted.
     */
    private void showGuideView(View target) {
        if (!isShow || RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")) {
            EventBus.getDefault().post(new GuideFinishedEvent());
            return;
        }

        GuideStepOne stepGuide = new GuideStepOne();
        // Step one highlights the target with rounded corners and extra padding below it, at alpha
        // 150, with outside touches disabled.
        GuideHelper guideHelper = new GuideBuilder()
                .setTargetView(target)
                .setAlpha(150)
                .setHighTargetCorner(SizeUtils.dp2px(8))
                .setHighlightEnabled(true)
                .setHighTargetPadding(SizeUtils.dp2px(6))
                .setHighTargetPaddingBottom(SizeUtils.dp2px(8))
                .setOutsideTouchable(false)
                .setAutoDismiss(false)
                .setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
                    @Override
                    public void onDismiss() {
                        if (RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")) {
                            EventBus.getDefault().post(new GuideFinishedEvent());
                            return;
                        }
                        showGuideViewSub(mBinding.ivBgWithdraw);
                    }

                    @Override
                    public void onShown() {
                    }
                })
                .addComponent(stepGuide)
                .createGuide();
        // Hands the step component its helper before the overlay is shown.
        stepGuide.setGuide(guideHelper);
        guideHelper.show(getActivity());
    }

    /**
     * Same overlay as step one, with extra left padding. It checks the flag again because step
     * one's dismissal can arrive after the guide has already finished.
     */
    private void showGuideViewSub(View target) {
        if (RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")) {
            EventBus.getDefault().post(new GuideFinishedEvent());
            return;
        }

        GuideStepTwo stepGuide = new GuideStepTwo();
        GuideHelper guideHelper = new GuideBuilder()
                .setTargetView(target)
                .setAlpha(150)
                .setHighTargetCorner(SizeUtils.dp2px(8))
                .setHighTargetPaddingLeft(SizeUtils.dp2px(5))
                .setHighlightEnabled(true)
                .setHighTargetPadding(SizeUtils.dp2px(6))
                .setHighTargetPaddingBottom(SizeUtils.dp2px(8))
                .setOutsideTouchable(false)
                .setAutoDismiss(false)
                .setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
                    @Override
                    public void onDismiss() {
                        RewardsPrefs.getRewardsPrefs().put("sp_show_guide", true);
                        EventBus.getDefault().post(new GuideFinishedEvent());
                    }

                    @Override
                    public void onShown() {
                    }
                })
                .addComponent(stepGuide)
                .createGuide();
        stepGuide.setGuide(guideHelper);
        guideHelper.show(getActivity());
    }

    /**
     * Only "vn" follows the show argument. "id", "in" and "th" always hide the entry, and any
     * other country code leaves the visibility unchanged.
     */
    private void showShareGet(boolean show) {
        // Share-and-get entry visibility depends on the user's country
        String country = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
        if ("vn".equalsIgnoreCase(country)) mBinding.rlShareGet.setVisibility(show ? View.VISIBLE : View.GONE);
        if ("id".equalsIgnoreCase(country)) mBinding.rlShareGet.setVisibility(View.GONE);
        if ("in".equalsIgnoreCase(country)) mBinding.rlShareGet.setVisibility(View.GONE);
        if ("th".equalsIgnoreCase(country)) mBinding.rlShareGet.setVisibility(View.GONE);
    }
}
