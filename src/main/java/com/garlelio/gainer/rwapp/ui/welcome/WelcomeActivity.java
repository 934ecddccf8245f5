/*
 * Shows the launch screen while its view model registers the device, then routes the user onward.
 * onInitData binds this activity as the view model's listener and starts registration. A success
 * opens the login screen when no user token is saved and the main screen otherwise, while a
 * failure shows an error popup whose confirm option closes the screen. The isLaunch flag keeps the
 * routing to a single run.
 */
package com.garlelio.gainer.rwapp.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityWelcomeBinding;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.view.popup.NormalPopup;

import app.reward.RewardsPrefs;

import util.DebugLog;

import razerdp.basepopup.BasePopupWindow;

import network.ResponseCallback;

public class WelcomeActivity extends BaseActivity<ActivityWelcomeBinding, WelcomeViewModel> implements ResponseCallback {

    /**
     * Set by the first successful response that starts routing; any later success returns early.
     */
    private boolean isLaunch;

    private NormalPopup mNormalPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A relaunch that only brings an existing task forward, or a missing view model, ends this
        // screen at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                || mViewModel == null) {
            // Brought to front from an existing task, or no view model: close this screen
            finish();
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.isEnabled()) {
            DebugLog.log("isLaunch: " + isLaunch);
        }
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Binding has to come before startBeforeRegister, or the result would arrive with no
        // listener and be dropped.
        mViewModel.bindListener(this);
        mViewModel.startBeforeRegister();
    }

    @Override
    public void onResponseSuccess(int eventId, @Nullable Object data) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("isLaunch: " + isLaunch);
        }
        launchActivity();
    }

    @Override
    public void onResponseFailure(int eventId, @Nullable Object data) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("isLaunch: " + isLaunch);
        }
        showNormalPop();
    }

    private void launchActivity() {
        if (DebugLog.isEnabled()) {
            DebugLog.log("isLaunch: " + isLaunch);
        }
        if (isLaunch) return;
        isLaunch = true;
        // The token saved by an earlier login decides the destination: an empty or missing token
        // means LoginActivity.
        if(TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))){
            lazyLaunchActivity(LoginActivity.class);
            finish();
            return;
        }
        lazyLaunchActivity(MainActivity.class);
        finish();
    }

    private void showNormalPop(){
        BasePopupWindow popupWindow;
        // A popup left over from an earlier failure is dismissed and dropped first, so repeated
        // failures show one popup instead of a stack.
        if (mNormalPopup != null) {
            popupWindow = mNormalPopup;
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            mNormalPopup = null;
        }
        mNormalPopup = new NormalPopup(this,
                R.string.alert_title_error,
                R.string.alert_message_error, true);

        mNormalPopup.setClick(op -> {
            // Only option 1 closes the screen; any other option value leaves the activity running.
            boolean isClick = (mNormalPopup != null && op == 1);
            if (isClick) {
                finish();
            }
        });
        mNormalPopup.showPopupWindow();
    }
}
