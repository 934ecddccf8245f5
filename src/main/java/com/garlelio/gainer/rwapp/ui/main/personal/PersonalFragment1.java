/*
 * Drives the personal tab: it shows the signed-in user's profile, coin balance, mission counts,
 * talent badge and invite code, and sends taps on to other screens. Data comes in two ways:
 * onInitData reads the stored login values once, and EventBus handlers for login, account,
 * configure and guide events repaint the views on the main thread as events arrive. Most taps pass
 * isNotClickable first and then isMustLogin, which opens the login screen and stops the action
 * when no token is stored. The invite flow shares mInputDialogFragment between
 * showInputDialogFragment, handleInviteResult and a keyboard listener, and shares
 * AppState.boundInviteCode with the account request. A two-step onboarding guide runs after a
 * ShowGuideEvent and posts GuideFinishedEvent when it is skipped or its last shown step is
 * dismissed.
 */
package com.garlelio.gainer.rwapp.ui.main.personal;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import c8.GuideStepOne;
import c8.GuideStepTwo;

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

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.AppContext;
import util.DelayedAction;

import event.ConfigureEvent;
import event.GuideFinishedEvent;
import event.LoginEvent;
import event.ShowGuideEvent;
import event.UserAccountEvent;

import app.reward.AppState;
import app.reward.KeyboardHeightObserver;
import app.reward.RewardsPrefs;

import app.widget2.ToastHelper;

/**
 * 我的
 */
public class PersonalFragment1 extends BaseFragment<FragmentMainPersonalBinding, PersonalViewModel> {

    /**
     * The one invite-code dialog this screen tracks, or null when there is none.
     * showInputDialogFragment sets it. It is cleared when a new dialog replaces it, when the
     * keyboard hides, or after a successful send.
     */
    private InputDialogFragment mInputDialogFragment;
    /**
     * Talent value from the last UserAccountEvent. It is reset to 0 on logout or when no token is
     * stored. Zero selects the gray tint, the unselected icon and a hidden share row, and
     * TalentPopup receives mTalent != 0 as its flag.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigureEvent(ConfigureEvent event){
        // ObjectUtils.isEmpty is true for a null reference, so a null event is ignored here and in
        // the other handlers.
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        setInviteData();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which lets the handler touch the
     * binding views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        // A login event repaints from stored prefs through showUserData. A logout resets every
        // field to the empty-account placeholder, the same reset as the no-token branch of
        // showUserData, so a change to one reset should be made in the other too.
        if (event.isLogin){
            showUserData();
        }else{
            mBinding.ivUserIcon.setImageResource(R.mipmap.ic_user_icon_gray);
            mBinding.tvUserId.setText(getString(R.string.text_user_id,getString(R.string.text_account_empty_h)));
            mBinding.tvNickname.setText(getString(R.string.text_account_empty_h));
            mBinding.ivUserTalentBg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(),R.color.gains_gray)));
            mBinding.ivUserTalentBg.setVisibility(View.VISIBLE);
            mBinding.ivUserTalent.setImageResource(R.mipmap.ic_my_talent_n);
            mBinding.tvInviteCode.setText(getString(R.string.text_account_empty_h));
            // Both clickable and enabled are turned off, so the copy icon cannot copy the
            // placeholder text.
            mBinding.ivCopy.setClickable(false);
            mBinding.ivCopy.setEnabled(false);
            mTalent = 0;
            mBinding.rlShareGet.setVisibility(View.GONE);
            // Clearing the shared login flag here keeps AppState in step with the placeholder
            // view.
            AppState.loggedIn = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountEvent(UserAccountEvent event){
        if (ObjectUtils.isEmpty(event)) {
            return;
        }

        // These checks only guard against a null view reference before the text is written.
        if (ObjectUtils.isNotEmpty(mBinding.tvCoin)){
            mBinding.tvCoin.setText(event.coin);
        }
        if (ObjectUtils.isNotEmpty(mBinding.tvMoney)){
            // The money value is formatted with %s, so money "12.50" shows as "≈ 12.50".
            mBinding.tvMoney.setText(String.format("≈ %s", event.money));
        }
        try {
            mBinding.tvMissionInCount.setText(String.valueOf(event.missionInCount));
            mBinding.tvMissionComCount.setText(String.valueOf(event.missionCompleteCount));
        } catch (Exception e) {
            if (ObjectUtils.isNotEmpty(mBinding.tvMissionInCount)){
                mBinding.tvMoney.setText("0");
            }
            if (ObjectUtils.isNotEmpty(mBinding.tvMissionComCount)){
                mBinding.tvMoney.setText("0");
            }
        }
        mTalent = event.talent;
        // The talent value picks one of two looks. For example, 0 gives a gray tint, the
        // unselected icon and a hidden share row. Any other value gives the yellow tint, the
        // selected icon and a visible share row.
        if (mTalent == 0){
            mBinding.ivUserTalentBg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(),R.color.gains_gray)));
            mBinding.ivUserTalent.setImageResource(R.mipmap.ic_my_talent_n);
            mBinding.rlShareGet.setVisibility(View.GONE);
        }else{
            mBinding.ivUserTalentBg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(),R.color.gains_yellow)));
            mBinding.ivUserTalent.setImageResource(R.mipmap.ic_my_talent_s);
            mBinding.rlShareGet.setVisibility(View.VISIBLE);
        }
        // The talent background is made visible in both branches, so it shows even when talent is
        // zero.
        mBinding.ivUserTalentBg.setVisibility(View.VISIBLE);
        setInviteData();

        // A null or empty invite code shows the placeholder and disables copying. Only a real code
        // enables the copy icon.
        if(!TextUtils.isEmpty(event.inviteCode)){
            mBinding.tvInviteCode.setText(event.inviteCode);
            mBinding.ivCopy.setClickable(true);
            mBinding.ivCopy.setEnabled(true);
        }else {
            mBinding.tvInviteCode.setText(getString(R.string.text_account_empty_h));
            mBinding.ivCopy.setClickable(false);
            mBinding.ivCopy.setEnabled(false);
        }
    }

    private void setInviteData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mAnimatorSet)) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Only profile fields from prefs are shown at start. Coins, mission counts, talent and
        // invite code wait for a UserAccountEvent.
        showUserData();
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // Each listener below first returns when isNotClickable() is true. Listeners for
        // account-only screens then call isMustLogin, which has already opened the login screen
        // when it returns true, so they only need to return.
        mBinding.clProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                if (isMustLogin()){
                    return;
                }
                lazyLaunchActivity(PersonalInformationActivity.class);
            }
        });
        mBinding.tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                if (isMustLogin()){
                    return;
                }
                Intent intent = new Intent();
                // The page link, title and subtitle travel as string extras under fixed keys, so
                // the receiving screen must read the same keys.
                intent.putExtra("extra_web_page_link", "https://static-task.app.example");
                intent.putExtra("extra_web_page_title", AppContext.get().getString(R.string.text_withdraw_property));
                intent.putExtra("extra_web_page_sub_title", AppContext.get().getString(R.string.text_history_cash));
                lazyLaunchActivity(intent, WebActivity.class);
            }
        });
        mBinding.llMissionIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                if (isMustLogin()){
                    return;
                }
                Intent intent = new Intent();
                // Both mission rows open the same record screen. Only the value under
                // extra_task_do_index differs: 0 here and 1 for the completed row.
                intent.putExtra("extra_task_do_index",0);
                lazyLaunchActivity(intent, MissionRecordActivity.class);
            }
        });
        mBinding.llMissionCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                if (isMustLogin()){
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("extra_task_do_index", 1);
                lazyLaunchActivity(intent, MissionRecordActivity.class);
            }
        });
        mBinding.rlShareGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                if (isMustLogin()){
                    return;
                }
                lazyLaunchActivity(ShareDataActivity.class);
            }
        });
        mBinding.rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                // Feedback and settings skip isMustLogin, so they open without a stored token.
                lazyLaunchActivity(ConnectActivity.class);
            }
        });
        mBinding.rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                lazyLaunchActivity(SettingActivity.class);
            }
        });
        mBinding.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                // This copies whatever tvInviteCode shows. The icon is enabled only after
                // onUserAccountEvent puts a non-empty code there. Each copy also sends the
                // "share_code_copy" event with value 1.
                CommonUtils.copyToClipboard(mBinding.tvInviteCode.getText().toString());
                CommonUtils.trackEvent("share_code_copy", 1);
            }
        });
        mBinding.rlInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                if (isMustLogin()){
                    return;
                }
                // The placeholder means the code is not loaded yet, an empty code means none has
                // been entered (input dialog), and anything else is shown in the popup. Calling
                // equalsIgnoreCase on the placeholder keeps a null AppState.boundInviteCode off this
                // path; TextUtils.isEmpty then treats that null as empty.
                if(!AppState.defaultInviteCode.equalsIgnoreCase(AppState.boundInviteCode)){
                    if (TextUtils.isEmpty(AppState.boundInviteCode)) {
                        showInputDialogFragment();
                    }else{
                        new InviteCodePopup(getContext()).showPopupWindow();
                    }
                }else{
                    // invite code not known yet: load it from the account data first
                    mViewModel.getAccountData(new Consumer<String>() {
                        @Override
                        public void accept(String code) throws Throwable {
                            // The account request can return the placeholder again. In that case a
                            // toast is shown and nothing is cached. An empty code opens the input
                            // dialog. Any other code is cached in AppState.boundInviteCode, so the
                            // next click opens the popup without a request.
                            if(AppState.defaultInviteCode.equalsIgnoreCase(code)){
                                ToastHelper.showToastRes(R.string.text_toast_invite);
                                return;
                            }
                            if (TextUtils.isEmpty(code)) {
                                showInputDialogFragment();
                            }else{
                                AppState.boundInviteCode = code;
                                new InviteCodePopup(getContext()).showPopupWindow();
                            }
                        }
                    });
                }
            }
        });
        mBinding.ivUserTalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotClickable()) {
                    return;
                }
                if (isMustLogin()){
                    return;
                }
                // The popup's flag follows mTalent: for example, mTalent 0 passes false and
                // mTalent 3 passes true.
                TalentPopup talentPopup = new TalentPopup(getContext(),mTalent != 0);
                talentPopup.setClick(new TalentPopup.ItemClick() {
                    @Override
                    public void skip() {
                        // Both guards run again when the popup item is tapped, because the login
                        // state may have changed since the icon tap that opened the popup.
                        if (isNotClickable()) {
                            return;
                        }
                        if (isMustLogin()){
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("extra_web_page_link","https://share.app.example/invite?pos=talent");
                        lazyLaunchActivity(intent, WebShareActivity.class);
                    }
                });
                talentPopup.showPopupWindow();
            }
        });

        // Any keyboard hiding while an input dialog is tracked closes it and clears the
        // reference. A result that arrives later then finds no dialog to dismiss or re-enable.
        KeyboardHeightObserver.attach(getActivity(), new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                if (mInputDialogFragment == null) {
                    return;
                }
                if (mInputDialogFragment.isVisible()) {
                    // The dialog is dismissed only if it is still visible, but the reference is
                    // cleared in every case, so a dialog that was already closed is not tracked.
                    mInputDialogFragment.dismissAllowingStateLoss();
                }
                mInputDialogFragment = null;
            }
        });

        startGoViewAnimation();
    }

    private void showUserData(){
        // With no stored token, the screen shows the empty-account placeholders, resets talent,
        // hides the share row and clears AppState.loggedIn, then returns before reading any
        // profile prefs. This branch never sets loggedIn to true.
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))){
            mBinding.ivUserIcon.setImageResource(R.mipmap.ic_user_icon_gray);
            mBinding.tvUserId.setText(getString(R.string.text_user_id,getString(R.string.text_account_empty_h)));
            mBinding.tvNickname.setText(getString(R.string.text_account_empty_h));
            mBinding.ivUserTalentBg.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(),R.color.gains_gray)));
            mBinding.ivUserTalentBg.setVisibility(View.VISIBLE);
            mBinding.ivUserTalent.setImageResource(R.mipmap.ic_my_talent_n);
            mBinding.tvInviteCode.setText(getString(R.string.text_account_empty_h));
            mBinding.ivCopy.setClickable(false);
            mBinding.ivCopy.setEnabled(false);

            mTalent = 0;
            mBinding.rlShareGet.setVisibility(View.GONE);
            AppState.loggedIn = false;
            return;
        }
        mBinding.tvNickname.setText(RewardsPrefs.getRewardsPrefs().getString("sp_user_nick_name"));
        // The numeric uid read from prefs is turned into text and passed as the argument of the
        // text_user_id format string.
        mBinding.tvUserId.setText(getString(R.string.text_user_id, String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login"))));
        // The gray icon shows while the avatar loads, and circleCrop makes the avatar round.
        // Glide.with(this) ties the request to this fragment's lifecycle.
        RequestOptions placeholderOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_user_icon_gray)
                .circleCrop();
        Glide.with(this)
                .load(RewardsPrefs.getRewardsPrefs().getString("sp_user_icon_link"))
                .apply(placeholderOptions)
                .into(mBinding.ivUserIcon);
    }

    private void showInputDialogFragment() {
        // Any earlier dialog is closed first, so at most one dialog is tracked and results only
        // reach the newest one.
        if (mInputDialogFragment != null) {
            mInputDialogFragment.dismissAllowingStateLoss();
            mInputDialogFragment = null;
        }
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        FragmentManager fragmentManager = getChildFragmentManager();

        InputDialogFragment inputDialog = new InputDialogFragment(new InputDialogFragment.InputEventListener() {
            @Override
            public void onSend(String inputText) {

                // The typed code is posted as it is, and the result is routed to
                // handleInviteResult together with that text so it can be cached on success.
                mViewModel.postInviteCode(inputText, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Throwable {
                        handleInviteResult(inputText,aBoolean);
                    }
                });
            }
            @Override
            public void onCancel() {
                // getActivity() returns null once the fragment is detached, so the cancel path
                // stops before the keyboard helpers run.
                if (getActivity() == null) {
                    return;
                }
                if (KeyboardUtils.e(getActivity())) {
                    KeyboardUtils.d(getActivity());
                }
            }

            @Override
            public void onShow() {

            }
        });

        mInputDialogFragment = inputDialog;
        // The tag is the dialog's toString, which by default includes the instance hash, so each
        // new dialog is added under its own tag.
        mInputDialogFragment.show(fragmentManager, String.valueOf(mInputDialogFragment));
    }

    /**
     * On success the dialog closes and the entered code becomes AppState.boundInviteCode, which makes
     * the next invite click open the popup. On failure the dialog stays open with the send control
     * re-enabled so the code can be sent again.
     */
    private void handleInviteResult(String inputText,Boolean aBoolean) throws Throwable {
        // isNotEmpty rules out a null Boolean before unboxing, so a null result counts as a
        // failure rather than throwing.
        if(ObjectUtils.isNotEmpty(aBoolean) && aBoolean){
            if (mInputDialogFragment != null) {
                mInputDialogFragment.dismissAllowingStateLoss();
                mInputDialogFragment = null;
            }
            AppState.boundInviteCode = inputText;
            ToastHelper.showToastRes(R.string.text_toast_success);
        } else {
            if (mInputDialogFragment != null) {
                mInputDialogFragment.setTVSendEnable(true);
            }
            ToastHelper.showToastRes(R.string.text_account_invalid);
        }
    }

    private void showGuideView(View target){
        // When isShow is false, no guide is drawn and GuideFinishedEvent is posted at once, so
        // listeners waiting on the guide are not left hanging.
        if(isShow){
            // A stored guide flag means both steps were already completed, so the first step is
            // skipped and completion is posted.
            if(RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")){
                EventBus.getDefault().post(new GuideFinishedEvent());
                return;
            }
            GuideStepOne guideStepOne = new GuideStepOne();
            // Sizes go through dp2px so the highlight's corner radius and padding scale with
            // screen density. The duration of 150 is handed to the builder as is.
            GuideHelper guideHelper = new GuideBuilder()
                    .setTargetView(target)
                    .setDuration(150)
                    .setRadius(SizeUtils.dp2px(8))
                    .setAutoDismiss(true)
                    .setHorizontalPadding(SizeUtils.dp2px(6))
                    .setVerticalPadding(SizeUtils.dp2px(8))
                    .setShowArrow(false)
                    .setHighlightBorder(false)
                    .setListener(new GuideBuilder.GuideListener() {
                        @Override
                        public void onShow() {

                        }
                        @Override
                        public void onDismiss() {
                            // The flag is read again on dismissal. If it is still unset, the chain
                            // moves on to step two on the withdraw background.
                            if(RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")){
                                EventBus.getDefault().post(new GuideFinishedEvent());
                            }else {
                                showGuideViewSub(mBinding.ivBgWithdraw);
                            }
                        }
                    })
                    .addStep(guideStepOne)
                    .build();

            // The step gets its helper only after build(), because the helper does not exist until
            // the builder has finished.
            guideStepOne.setGuideHelper(guideHelper);
            guideHelper.show(getActivity());
        }else{
            EventBus.getDefault().post(new GuideFinishedEvent());
        }
    }

    /**
     * Step two repeats the stored-flag check. Its builder differs from step one only by an extra 5
     * dp offset.
     */
    private void showGuideViewSub(View target){
        if(RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")){
            EventBus.getDefault().post(new GuideFinishedEvent());
            return;
        }
        GuideStepTwo guideStepTwo = new GuideStepTwo();
        GuideHelper subGuideHelper = new GuideBuilder()
                .setTargetView(target)
                .setDuration(150)
                .setRadius(SizeUtils.dp2px(8))
                .setOffset(SizeUtils.dp2px(5))
                .setAutoDismiss(true)
                .setHorizontalPadding(SizeUtils.dp2px(6))
                .setVerticalPadding(SizeUtils.dp2px(8))
                .setShowArrow(false)
                .setHighlightBorder(false)
                .setListener(new GuideBuilder.GuideListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        // The guide flag is written only here, after step two is dismissed.
                        // Leaving after step one stores nothing, so the guide shows again on the
                        // next ShowGuideEvent.
                        RewardsPrefs.getRewardsPrefs().put("sp_show_guide",true);
                        EventBus.getDefault().post(new GuideFinishedEvent());
                    }
                })
                .addStep(guideStepTwo)
                .build();
        guideStepTwo.setGuideHelper(subGuideHelper);
        subGuideHelper.show(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuideEvent(ShowGuideEvent event) {
        // A guide starts only for a non-null event while the stored flag is unset. Otherwise
        // completion is posted straight away.
        if(!ObjectUtils.isEmpty(event) && !RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")){
            // The 600 ms delayed start targets the in-progress mission row. Its disposable is
            // added to the view model's composite so it can be disposed together with the other
            // subscriptions.
            mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(600, new DelayedAction() {
                @Override
                public void run() {
                    showGuideView(mBinding.llMissionIn);
                }
            }));
        }else {
            EventBus.getDefault().post(new GuideFinishedEvent());
        }
    }

    private void startGoViewAnimation(){
    }

    private AnimatorSet mAnimatorSet;
    /**
     * Returns true and opens the login screen, with extra_show_login_skip set to false, when no
     * token is stored. Returns false when a token exists. Callers treat true as "stop here".
     */
    private boolean isMustLogin(){
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))){
            Intent intent1 = new Intent();
            intent1.putExtra("extra_show_login_skip", false);
            lazyLaunchActivity(intent1, LoginActivity.class);
            return true;
        }
        return false;
    }
}
