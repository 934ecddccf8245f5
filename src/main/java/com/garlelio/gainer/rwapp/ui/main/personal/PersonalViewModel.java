/*
 * Fetches account data and invite settings, and submits an invite code. Each method passes a
 * RequestCallback to RxHelper.subscribeValue: doInBackground builds the request object, and
 * onSuccess receives that object and calls ApiService on an io thread. Results are delivered on
 * the main thread, and the call is bound to the lifecycle. Error, empty and unsuccessful results
 * are reported through the same callback with a fallback value (AppState.defaultInviteCode or
 * false) instead of the error. getInviteFriendConfigure also writes three AppState fields before
 * it reports true.
 */
package com.garlelio.gainer.rwapp.ui.main.personal;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Consumer;

import util.DebugLog;
import util.RequestCallback;

import response.UserInfoResponse;

import request.ConfigRequest;
import request.InviteCodeRequest;
import request.PjRequest;

import network.ApiClient;
import network.ApiService;

import app.reward.AppState;

/**
 * The inner ApiService subscriptions discard their Disposable. Only the outer one goes to
 * addCompositeDisposable, and the inner chains rely on bindToLifecycle, so this lint check is
 * suppressed.
 */
@SuppressLint("CheckResult")
public class PersonalViewModel extends BaseViewModel {

    public PersonalViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取账户数据
     */
    public void getAccountData(Consumer<String> callback) {
        // Hands the caller response.data.accountInfo, or AppState.defaultInviteCode when the
        // request cannot be built, the call fails, or the server reports no success.
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<PjRequest>() {

            @Override
            public PjRequest doInBackground() {
                return new PjRequest();
            }

            @Override
            public void onError(Throwable error) {
                // RxJava's Consumer.accept declares Throwable, and this override cannot rethrow
                // it, so the failure is printed here.
                try {
                    callback.accept(AppState.defaultInviteCode);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.log("获取基础数据出错--> " + error);
                }
            }

            @Override
            public void onSuccess(PjRequest request) {
                ApiClient.getApiClient().createService(ApiService.class).getUserInfo(request)
                        .compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(o -> {
                        })
                        .subscribe(response -> {
                            // isNotEmpty also guards a null response before isSuccess is read;
                            // both cases fall through to the default value.
                            if (ObjectUtils.isNotEmpty(response) && response.isSuccess()) {
                                callback.accept(response.data.accountInfo);
                            } else {
                                callback.accept(AppState.defaultInviteCode);
                            }

                        }, throwable -> {
                            throwable.printStackTrace();
                            // Network and parsing errors give the caller the same default as an
                            // unsuccessful response.
                            callback.accept(AppState.defaultInviteCode);
                        });
            }
        }));
    }

    /**
     * 获取邀请配置
     */
    public void getInviteFriendConfigure(Consumer<Boolean> callback) {
        // Reports true only after the "invite_friend" configuration has been copied into AppState;
        // any failure reports false and leaves AppState unchanged.
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<ConfigRequest>() {

            @Override
            public ConfigRequest doInBackground() {
                return new ConfigRequest("invite_friend");
            }

            @Override
            public void onError(Throwable error) {
                try {
                    callback.accept(false);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.log("获取基础数据出错--> " + error);
                }
            }

            @Override
            public void onSuccess(ConfigRequest request) {
                ApiClient.getApiClient().createService(ApiService.class).getConfigs(request)
                        .compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(o -> {
                        })
                        .subscribe(response -> {
                            if (ObjectUtils.isNotEmpty(response) && response.isSuccess()) {
                                // A null data or config object throws here and is turned into
                                // false, instead of escaping to the error consumer.
                                try {
                                    UserInfoResponse.Config inviteData = response.data.config;
                                    AppState.storageTimestamp = inviteData.storageTimestamp;
                                    AppState.valueN = inviteData.reward;
                                    AppState.valueO = inviteData.currency;
                                    // Called last, so a caller that sees true can read
                                    // AppState.storageTimestamp, valueN and valueO.
                                    callback.accept(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.accept(false);
                                }
                            } else {
                                callback.accept(false);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            callback.accept(false);
                        });
            }
        }));
    }


    /**
     * Sends the given code and reports only whether the server answered with success; no response
     * data is read.
     */
    public void postInviteCode(String inviteCode, Consumer<Boolean> callback) {
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<InviteCodeRequest>() {
            @Override
            public InviteCodeRequest doInBackground() {
                return new InviteCodeRequest(inviteCode);
            }

            @Override
            public void onError(Throwable error) {
                try {
                    callback.accept(false);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (DebugLog.isEnabled()) {
                    DebugLog.log("获取基础数据出错--> " + error);
                }
            }

            @Override
            public void onSuccess(InviteCodeRequest request) {
                ApiClient.getApiClient().createService(ApiService.class).fetchInviteCode(request)
                        .compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(o -> {
                        })
                        .subscribe(response -> {
                            if (ObjectUtils.isNotEmpty(response) && response.isSuccess()) {
                                callback.accept(true);
                            } else {
                                callback.accept(false);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            callback.accept(false);
                        });
            }
        }));
    }

}
