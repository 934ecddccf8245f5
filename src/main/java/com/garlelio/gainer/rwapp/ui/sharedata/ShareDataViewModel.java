/*
 * Adds a share dashboard request to the share-detail view model. The no-argument call builds a
 * PjRequest on the RxHelper background path and passes it to the overload, which calls
 * fetchAppShareTaskDashboard. That overload reports to the bound listener with response code 1,
 * which keeps it apart from the code 0 used by the inherited share-task calls. bindListener has to
 * run before a request, otherwise results are dropped.
 */
package com.garlelio.gainer.rwapp.ui.sharedata;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.ui.sharedetail.ShareDetailViewModel;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

import util.DebugLog;
import util.RequestCallback;

import response.AppShareTaskDashboardResponse;

import request.PjRequest;

public class ShareDataViewModel extends ShareDetailViewModel {

    /**
     * This copy of the callback is needed because the parent's listener field is private and
     * cannot be read here.
     */
    private ResponseCallback mIResponseListener;

    public ShareDataViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Only this class's dashboard callbacks read this field. The inherited share-task calls use
     * the parent's own private listener field, which is bound too.
     */
    @Override
    public void bindListener(ResponseCallback callback) {
        super.bindListener(callback);
        mIResponseListener = callback;
    }


    /**
     * The subscription is registered through addCompositeDisposable, so it is tracked with the
     * view model's other disposables.
     */
    public void getAppShareTaskDashboardResponse() {
        addCompositeDisposable(
                RxHelper.subscribeValue(new RequestCallback<PjRequest>() {
                    @Override
                    public PjRequest doInBackground() {
                        return new PjRequest();
                    }

                    @Override
                    public void onSuccess(PjRequest payload) {
                        // The request object is only built in doInBackground; the network call
                        // starts here, once it has been delivered.
                        getAppShareTaskDashboardResponse(payload);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while building the request is reported as the same code 1
                        // failure as a failed network call, with a null payload.
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(1, null);
                        }
                        if (DebugLog.isEnabled()) {
                            DebugLog.error("获取基础数据出错--> " + e);
                        }
                    }
                })
        );
    }

    @SuppressLint("CheckResult")
    public void getAppShareTaskDashboardResponse(PjRequest request) {
        RequestCall.create().setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class).fetchAppShareTaskDashboard(request))
                .setObserver(new Observer<AppShareTaskDashboardResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull AppShareTaskDashboardResponse shareDashboard) {
                        // There are three outcomes. A successful response with non-empty items
                        // gives onResponseSuccess(1, response). A successful response with null or
                        // empty items gives onResponseSuccess(1, null), so receivers must read a
                        // null payload as an empty dashboard rather than an error. An unsuccessful
                        // response gives onResponseFailure(1, null).
                        if (shareDashboard.isSuccess()) {
                            if (ObjectUtils.isNotEmpty(shareDashboard.items)) {
                                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                    mIResponseListener.onResponseSuccess(1, shareDashboard);
                                }
                            } else {
                                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                    mIResponseListener.onResponseSuccess(1, null);
                                }
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport error gives the same failure callback as an unsuccessful
                        // response, and the stack trace is printed as well.
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(1, null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                }).execute();
    }
}
