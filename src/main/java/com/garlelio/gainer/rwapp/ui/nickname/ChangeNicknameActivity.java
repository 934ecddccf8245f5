/*
 * Runs a screen for editing the user's nickname. onInitData styles the title bar's right text and
 * fills the input from the "CHANGE_NICKNAME" extra. The title-bar listener checks the trimmed
 * input and passes it to the view model's updateUserInfo. The activity registers itself as the
 * view model's ResponseCallback, so a successful update returns RESULT_OK and closes the screen,
 * while a failure leaves it open. onResume raises the soft keyboard once the main thread has no
 * pending work.
 */
package com.garlelio.gainer.rwapp.ui.nickname;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityChangeNicknameBinding;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

import app.widget2.ToastHelper;

import util.DensityUtils;

import network.ResponseCallback;

public class ChangeNicknameActivity extends BaseActivity<ActivityChangeNicknameBinding, ChangeNicknameViewModel> implements ResponseCallback {


    /**
     * Gives the title bar's right text a color state list. If loading or parsing fails, or no list
     * is returned, one fixed color is used instead. The text stays enabled: submit checks the input
     * itself, and nothing here would enable it again.
     */
    @SuppressLint("ResourceType")
    private void setRuleColor(TextView text) {
        // Declared outside the try so the finally block can close the parser even when
        // createFromXml throws.
        XmlResourceParser xrp = null;
        try {
            //标签
            xrp = getResources().getXml(R.drawable.reward_rule_text_color_selector);
            //解析标签
            ColorStateList csl;
            // A parse error jumps to the catch, which applies the same fixed color as a null
            // result.
            csl = ColorStateList.createFromXml(getResources(), xrp);
            if (csl != null) {
                text.setTextColor(csl);
            } else {
                text.setTextColor(getResources().getColor(R.color.reward_rule_text_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            text.setTextColor(getResources().getColor(R.color.reward_rule_text_color));
        } finally {
            // Stays null only when getXml itself threw, so there is nothing to close.
            if (xrp != null) {
                xrp.close();
            }
        }
    }


    @Override
    public void onInitData() {
        super.onInitData();

        // Size and spacing are set before the color, and both act on the same right TextView of
        // the title bar.
        setRightViewAttr(mBinding.ctBar.getRightTextView());
        setRuleColor(mBinding.ctBar.getRightTextView());
        // A missing or empty extra shows a hint. Otherwise the old name is prefilled with the
        // cursor after its last character, so "Ann" puts the selection at 3.
        String name = getIntent().getStringExtra("CHANGE_NICKNAME");
        if (TextUtils.isEmpty(name)) {
            mBinding.etInput.setHint("please input nickname");

        } else {
            mBinding.etInput.setText(name);
            mBinding.etInput.setSelection(name.length());
        }
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();

        // Type 1 is handled the same as the left button. The right text and right button both act
        // as submit.
        mBinding.ctBar.setListener((view, type, title) -> {
            // 自定义event
            switch (type){
                case 1 :
                case CommonTitleBar.ACTION_LEFT_BUTTON : {
                    onBackPressed();
                    break;
                }
                case CommonTitleBar.ACTION_RIGHT_TEXT :
                case CommonTitleBar.ACTION_RIGHT_BUTTON :{
                    // The input is trimmed before both checks, so "  Bob  " is sent as "Bob" and
                    // input made only of spaces counts as empty.
                    String inputName = mBinding.etInput.getText().toString().trim();
                    if (TextUtils.isEmpty(inputName)) {
                        ToastHelper.showToastText("nickname cannot empty");
                        return;
                    }
                    // The limit counts String.length() of the trimmed text: 30 characters are
                    // accepted and 31 are rejected.
                    if (inputName.length() > 30) {
                        ToastHelper.showToastText("nickname cannot exceed more than 30");
                        return;
                    }
                    // The reply arrives through onResponseSuccess or onResponseFailure, but only
                    // because bindListener has registered this activity.
                    mViewModel.updateUserInfo(inputName);
                    break;
                }
            }
        });

        // The listener must be bound before any reply arrives. The view model skips the callback
        // while it holds no listener.
        mViewModel.bindListener(this);

    }

    @Override
    public void onResponseSuccess(int code, Object data) {
        // The result Intent carries no data. The view model has already written the new name to
        // RewardsPrefs before this callback runs.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * A failure is ignored, so the screen stays open with the typed text and the user can submit
     * again.
     */
    @Override
    public void onResponseFailure(int code, Object data) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The idle handler runs when the queue next empties, after the layout work is done.
        // Returning false removes it, so the keyboard is requested once per resume.
        Looper.myQueue().addIdleHandler(() -> {
            KeyboardUtils.showSoftInput(mBinding.etInput);
            return false;
        });

    }


    /**
     * The existing params must be RelativeLayout.LayoutParams for the cast to succeed, and null
     * params are replaced with wrap-content ones. The text gets a 10dp right margin, a 30dp height
     * and 10dp of padding on each side.
     */
    public void setRightViewAttr(TextView tvRightText) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRightText.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.rightMargin = DensityUtils.dpToPx(this, 10);
        layoutParams.height = DensityUtils.dpToPx(this, 30);
        tvRightText.setLayoutParams(layoutParams);
        tvRightText.setPadding(DensityUtils.dpToPx(this, 10), 0, DensityUtils.dpToPx(this, 10), 0);
    }

}
