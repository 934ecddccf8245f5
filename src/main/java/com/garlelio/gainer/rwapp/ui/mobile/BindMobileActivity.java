/*
 * Drives the phone-binding screen: the user enters an area code, a phone number and a one-time
 * code, and the two buttons hand the work to BindMobileViewModel. Sending a code locks the send
 * button until the view model answers. Success starts a 60-second countdown on that button, and
 * failure unlocks it. isConfirm lets only one bind request run at a time. Results come back
 * through ResponseCallback, flag 0 for the code request and flag 1 for the bind, and a successful
 * bind returns the typed number as a result extra and closes the screen.
 */
package com.garlelio.gainer.rwapp.ui.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.databinding.Observable;

import app.widget2.ToastHelper;
import app.reward.RewardsPrefs;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityBindMobileBinding;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observer;

import network.ResponseCallback;

public class BindMobileActivity extends BaseActivity<ActivityBindMobileBinding, BindMobileViewModel>
        implements ResponseCallback {

    /**
     * Subscription of the running countdown, captured in onSubscribe so closeTimer can stop it
     * when the count ends, when a code request fails or when the screen is destroyed.
     */
    private Disposable mDisposable;
    /**
     * True while a bind may be started; the confirm tap clears it, and either bind outcome (flag 1
     * success or failure) sets it back.
     */
    private boolean isConfirm = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    private void closeTimer() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }


    /**
     * Locks the send button and counts its label down once a code has been sent. interval(0, 1s)
     * with take(61) emits 0 through 60, mapped to 60 - n, so the label reads 60S at once, 59S
     * after one second and 0S at 60 seconds. onComplete then restores the re-send label. Ticks are
     * observed on the main thread because every callback writes to the button.
     */
    private void setDelayTimer() {
        mBinding.tvSendSms.setText(String.format("%sS", 60));
        mBinding.tvSendSms.setTextColor(getResources().getColor(R.color.item_color));
        mBinding.tvSendSms.setClickable(false);
        mBinding.tvSendSms.setEnabled(false);

        io.reactivex.rxjava3.core.Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(aLong -> 60 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        mBinding.tvSendSms.setText(String.format("%sS", aLong));
                    }

                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void onComplete() {
                        mBinding.tvSendSms.setText(R.string.re_send);
                        setRuleColor();
                        mBinding.tvSendSms.setClickable(true);
                        mBinding.tvSendSms.setEnabled(true);
                        closeTimer();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }
                });
    }

    /**
     * 设置复用文本颜色
     */
    @SuppressLint("ResourceType")
    private void setRuleColor() {
        // Applies the state-dependent colour list parsed from R.drawable.text_color. If parsing
        // yields null or throws, the plain R.color.text_color is used instead, and the parser is
        // closed either way.
        XmlResourceParser xmlResourceParser = null;
        try {
            xmlResourceParser = getResources().getXml(R.drawable.text_color);
            ColorStateList colorStateList = ColorStateList.createFromXml(getResources(), xmlResourceParser);
            if (colorStateList != null) {
                mBinding.tvSendSms.setTextColor(colorStateList);
            } else {
                mBinding.tvSendSms.setTextColor(getResources().getColor(R.color.text_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mBinding.tvSendSms.setTextColor(getResources().getColor(R.color.text_color));
        } finally {
            if (xmlResourceParser != null) {
                xmlResourceParser.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no later tick writes to this screen's views after it is gone.
        closeTimer();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Registers this screen as the view model's single result listener; without it the code
        // and bind outcomes would be dropped.
        mViewModel.bindListener(this);
        mBinding.etPhone.setFocusable(true);
        mBinding.etPhone.setFocusableInTouchMode(true);
        mBinding.etPhone.requestFocus();
        // Prefills the area code from the stored country code: vn gives +84, id +62, in +91 and th
        // +66. Any other or missing value leaves the field at its initial empty text.
        String code = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
        if ("vn".equalsIgnoreCase(code)) {
            mViewModel.mArea.set("+84");
        }
        if ("id".equalsIgnoreCase(code)) {
            mViewModel.mArea.set("+62");
        }
        if ("in".equalsIgnoreCase(code)) {
            mViewModel.mArea.set("+91");
        }
        if ("th".equalsIgnoreCase(code)) {
            mViewModel.mArea.set("+66");
        }
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        mBinding.ctBar.setListener((v, action, extra) -> {
            // Actions 1 and 2 both close the screen without setting a result.
            if (action == 1 || action == 2) {
                finish();
            }
        });

        // Disabled at once so repeated taps cannot send several codes; a successful reply keeps it
        // locked through the countdown, and a failed one unlocks it.
        mBinding.tvSendSms.setOnClickListener(v -> {
            mBinding.tvSendSms.setClickable(false);
            mBinding.tvSendSms.setEnabled(false);
            mViewModel.startBeforeSendSms();
        });

        mBinding.tvConfirm.setOnClickListener(v -> {
            // Ignores taps while a bind request is still in flight.
            if (!isConfirm) {
                return;
            }
            isConfirm = false;
            mViewModel.startBeforeBind();
        });

        // Recomputes whether confirm is allowed whenever any of the three fields changes: all
        // three must be non-empty. A lone "+" in the area field counts as filled, and getArea
        // later replaces it with the country default. Until the first change, the button keeps
        // whatever state it starts with.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mViewModel == null) {
                    return;
                }

                mBinding.tvConfirm.setEnabled(
                        !TextUtils.isEmpty(mViewModel.mArea.get()) &&
                                !TextUtils.isEmpty(mViewModel.mPhone.get()) &&
                                !TextUtils.isEmpty(mViewModel.mVerify.get()));
            }
        };

        mViewModel.mArea.addOnPropertyChangedCallback(callback);
        mViewModel.mPhone.addOnPropertyChangedCallback(callback);
        mViewModel.mVerify.addOnPropertyChangedCallback(callback);

        mBinding.etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the area box is emptied, the view model's area becomes "+", which getArea
                // treats as no area code entered.
                if (s.length() <= 0) {
                    mViewModel.mArea.set("+");
                }
            }
        });
    }

    @Override
    public void onResponseFailure(int flag, Object object) {
        // Code request failed: stop any countdown and restore the send button for another try.
        if (flag == 0) {
            //发送验证码
            ToastHelper.showToastResWith(this, R.string.otp_failure);
            closeTimer();
            mBinding.tvSendSms.setText(R.string.re_send);
            setRuleColor();
            mBinding.tvSendSms.setClickable(true);
            mBinding.tvSendSms.setEnabled(true);
        }

        if (flag == 1) {
            //绑定手机号
            isConfirm = true;
            ToastHelper.showToastResWith(this, R.string.bind_failure);
        }
    }

    @Override
    public void onResponseSuccess(int flag, Object object) {
        if (flag == 0) {
            //发送验证码
            ToastHelper.showToastResWith(this, R.string.otp_sent);
            setDelayTimer();
        }

        if (flag == 1) {
            //绑定手机号
            isConfirm = true;
            Intent intent = new Intent();
            // The extra carries the phone field as typed, without the area code that went into the
            // request.
            intent.putExtra("extra_result_phone", mViewModel.mPhone.get());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
