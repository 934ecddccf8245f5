/*
 * Holds the three form fields of the phone-binding screen and runs its two requests, each in two
 * stages. startBeforeSendSms and startBeforeBind first build a request object through
 * RxHelper.subscribeValue, prefixing the phone with getArea. The onSuccess of that stage then
 * issues the network call through RequestCall. Every outcome goes to the one listener set by
 * bindListener, flag 0 for the code request and flag 1 for the bind, and with no listener set the
 * results are dropped.
 */
package com.garlelio.gainer.rwapp.ui.mobile;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import app.reward.RewardsPrefs;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import util.RequestCallback;

import result.ApiResult;

import request.BindAccountRequest;
import request.LogoutRequest;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

public class BindMobileViewModel extends BaseViewModel {

    /**
     * Receiver of all results; each report checks it with ObjectUtils.isNotEmpty first, so it may
     * be unset.
     */
    private ResponseCallback mIResponseListener;

    /**
     * 区号
     */
    public ObservableField<String> mArea = new ObservableField<>("");

    /**
     * 手机号
     */
    public ObservableField<String> mPhone = new ObservableField<>("");

    /**
     * 验证码
     */
    public ObservableField<String> mVerify = new ObservableField<>("");

    public BindMobileViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Replaces any earlier listener; only one receives results.
     */
    public void bindListener(ResponseCallback iResponseListener) {
        mIResponseListener = iResponseListener;
    }

    /**
     * 绑定手机号
     */
    @SuppressLint("CheckResult")
    public void bindPhone(BindAccountRequest bindAccountRequest) {
        // Sends the bind request. A successful result saves the phone number under sp_user_phone
        // and reports flag 1 success, while a failed result or a stream error reports flag 1
        // failure.
        RequestCall
                .create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getAccountClient().createService(ApiService.class).bindAccount(bindAccountRequest))
                .setObserver(new Observer<ApiResult>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ApiResult mApiResult) {
                        if (mApiResult.isSuccess()) {
                            // Saves the phone field alone, without the area code that the request
                            // carried.
                            RewardsPrefs.getRewardsPrefs().put("sp_user_phone", mPhone.get());
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(1, null);
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(1, null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                })
                .execute();
    }

    /**
     * Returns the area code to prefix the phone number with. An empty field or a lone "+" falls
     * back to the stored country: vn gives +84, id +62, in +91, th +66, and anything else +84. Any
     * other text is rebuilt with exactly one leading plus.
     */
    public String getArea() {
        String code = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
        String mArea = this.mArea.get();
        // 筛选-未输入区号
        if (TextUtils.isEmpty(mArea) || TextUtils.equals("+", mArea)) {
            if ("vn".equalsIgnoreCase(code)) {
                return "+84";
            }
            if ("id".equalsIgnoreCase(code)) {
                return "+62";
            }
            if ("in".equalsIgnoreCase(code)) {
                return "+91";
            }
            if ("th".equalsIgnoreCase(code)) {
                return "+66";
            }
            // Default for a missing or unlisted country code; for example, "jp" yields +84.
            return "+84";
        } else {
            // 筛选-输入了区号，统一为单个前导+号
            String area = "+" + mArea.replace("+", "");
            // Writing the normalized value back updates the field, which also re-runs the
            // Activity's confirm-button check. getArea runs in doInBackground, so the write is
            // posted to the main thread, where that check touches a view.
            new Handler(Looper.getMainLooper()).post(() -> this.mArea.set(area));
            return area;
        }
    }

    /**
     * 发送验证码
     */
    @SuppressLint("CheckResult")
    public void sendSms(LogoutRequest logoutRequest) {
        // Requests a one-time code for the number in the request and reports flag 0 success or
        // failure to the listener, the same way bindPhone reports flag 1.
        RequestCall
                .create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getAccountClient().createService(ApiService.class).sendOtp(logoutRequest))
                .setObserver(new Observer<ApiResult>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ApiResult mApiResult) {
                        if (mApiResult.isSuccess()) {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(0, null);
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(0, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                })
                .execute();
    }

    /**
     * Starts a bind. doInBackground builds the request from the area, phone and code fields, and
     * onSuccess hands it to bindPhone. onError reports flag 1 failure, which also lets the
     * screen's confirm button work again.
     */
    public void startBeforeBind() {
        addCompositeDisposable(
                RxHelper.subscribeValue(new RequestCallback<BindAccountRequest>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(1, null);
                        }
                    }

                    @Override
                    public BindAccountRequest doInBackground() {
                        BindAccountRequest bindAccountRequest = new BindAccountRequest();
                        // Plain concatenation: area "+91" and phone "12345" give "+9112345".
                        // Spaces or a leading zero in the phone are kept as typed.
                        String mPhone = getArea() + BindMobileViewModel.this.mPhone.get();
                        String mCode = mVerify.get();
                        bindAccountRequest.info = new BindAccountRequest.BindInfo(mPhone, mCode);
                        return bindAccountRequest;
                    }

                    @Override
                    public void onSuccess(BindAccountRequest bindAccountRequest) {
                        bindPhone(bindAccountRequest);
                    }
                }));
    }

    /**
     * Starts a code request the same way, using only the area and phone. onError reports flag 0
     * failure, which unlocks the screen's send button.
     */
    public void startBeforeSendSms() {
        addCompositeDisposable(
                RxHelper.subscribeValue(new RequestCallback<LogoutRequest>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                    }

                    @Override
                    public LogoutRequest doInBackground() {
                        String mPhone = getArea() + BindMobileViewModel.this.mPhone.get();
                        return new LogoutRequest(mPhone);
                    }

                    @Override
                    public void onSuccess(LogoutRequest logoutRequest) {
                        sendSms(logoutRequest);
                    }
                }));
    }
}
