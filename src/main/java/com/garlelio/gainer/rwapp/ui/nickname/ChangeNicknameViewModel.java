/*
 * Sends a new nickname to the account service through a lifecycle-bound RequestCall and reports
 * the outcome to one bound ResponseCallback. A successful ApiResult saves the name under
 * "sp_user_nick_name" in RewardsPrefs before the listener is told. An unsuccessful result goes
 * through the same onError path as a transport error. If no listener was bound, the outcome is
 * still handled and the name is still saved, but nobody is notified.
 */
package com.garlelio.gainer.rwapp.ui.nickname;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;

import app.reward.RewardsPrefs;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

import request.LogoutRequest;

import result.ApiResult;

public class ChangeNicknameViewModel extends BaseViewModel {

    /**
     * Holds a single listener, which each bindListener call replaces. It may stay null.
     */
    private ResponseCallback mIResponseListener;
    public ChangeNicknameViewModel(@NonNull Application application) {
        super(application);
    }


    public void bindListener(ResponseCallback listener){
        mIResponseListener = listener;
    }
    /**
     * The nickname is sent wrapped in a LogoutRequest to the account client's updateNickname
     * endpoint. The request is tied to this view model's lifecycle.
     */
    @SuppressLint("CheckResult")
    public void updateUserInfo(String nickName ) {
        // The account host keeps the name; it is stored locally only once the host took it.
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getAccountClient().createService(ApiService.class).updateNickname(new LogoutRequest(nickName)))
                .setObserver(new Observer<ApiResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ApiResult result) {
                        if (result.isSuccess()) {
                            RewardsPrefs.getRewardsPrefs().put("sp_user_nick_name", nickName);
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                // Passes code 0 and the saved nickname as the data.
                                mIResponseListener.onResponseSuccess(0, nickName);
                            }
                            // This return keeps a successful result from falling through to the
                            // failure call below.
                            return;
                        }
                        // The server message becomes an exception only so that one onError path
                        // reports every failure. The message itself is not passed to the listener.
                        onError(new IllegalStateException(result.getMessage()));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if(ObjectUtils.isNotEmpty(mIResponseListener)) {
                            // Failures also report code 0 and the attempted nickname, not the
                            // error.
                            mIResponseListener.onResponseFailure(0, nickName);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                })
                .execute();
    }

}
