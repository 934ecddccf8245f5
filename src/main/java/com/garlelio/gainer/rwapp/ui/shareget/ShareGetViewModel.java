/*
 * Loads the share-task list in two stages and reports the result to a single bound
 * ResponseCallback. getShareTask() builds a PjRequest through RxHelper.subscribeValue, then hands
 * it to getShareTask(PjRequest), which calls getAppShareTasks on the ApiService. Every report uses
 * code 0. A successful response with items passes the response itself, a successful response with
 * no items passes null, and a server-side failure or an error in either stage calls
 * onResponseFailure with null. If no listener is bound, results are dropped silently.
 */
package com.garlelio.gainer.rwapp.ui.shareget;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import util.DebugLog;
import util.RequestCallback;

import request.PjRequest;

import response.ShareTaskResponse;

import network.RequestCall;
import network.ApiClient;
import network.ApiService;
import network.ResponseCallback;

public class ShareGetViewModel extends BaseViewModel {

    /**
     * Only one listener is kept; binding again replaces the previous one.
     */
    private ResponseCallback mIResponseListener;

    public ShareGetViewModel(@NonNull Application application) {
        super(application);
    }

    public void bindListener(ResponseCallback iResponseListener) {
        mIResponseListener = iResponseListener;
    }

    public void getShareTask() {
        // The subscription is added to the view model's composite disposable rather than left
        // unmanaged.
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<PjRequest>() {

            @Override
            public PjRequest doInBackground() {
                // Builds the request object that is passed on to onSuccess.
                return new PjRequest();
            }

            @Override
            public void onSuccess(PjRequest data) {
                getShareTask(data);
            }

            @Override
            public void onError(Throwable e) {
                // A failure to build the request is reported as a response failure, so the screen
                // still leaves its loading or refresh state.
                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                    mIResponseListener.onResponseFailure(0, null);
                }
                if (DebugLog.isDebug()) {
                    DebugLog.log("获取基础数据出错--> " + e);
                }
            }
        }));
    }

    @SuppressLint("CheckResult")
    public void getShareTask(PjRequest request) {
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class)
                        .getAppShareTasks(request))
                .setObserver(new Observer<ShareTaskResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ShareTaskResponse shareTaskResponse) {
                        // isSuccess separates a server-side failure, which is reported like a
                        // network error, from a usable response.
                        if (shareTaskResponse.isSuccess()) {
                            if (ObjectUtils.isNotEmpty(shareTaskResponse.items)) {
                                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                    mIResponseListener.onResponseSuccess(0, shareTaskResponse);
                                }
                            } else {
                                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                    // Passes null rather than the empty response; the receiving
                                    // screen treats null as the empty case.
                                    mIResponseListener.onResponseSuccess(0, null);
                                }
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
                        // The error is printed in every build, unlike the debug-only log used in
                        // the first stage.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .execute();
    }

}
