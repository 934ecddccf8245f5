/*
 * Submits a finished new-user survey and then reports the offer as complete, returning the result
 * as a Boolean. The public entry builds a SubmitRequest and a PostRequest on a disk executor and
 * then starts the overload on the main executor. The overload sends submitTask and calls
 * notifyOfferCompletedV1 only if that result succeeds. The callback gets true only when both
 * results succeed, and false when either fails, errors or request building throws. Both requests
 * are bound to the view model's lifecycle, subscribed on io and observed on the main thread.
 */
package com.garlelio.gainer.rwapp.ui.novice;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;

import app.reward.AppExecutors;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Consumer;

import network.ApiClient;
import network.ApiService;

import io.reactivex.rxjava3.core.Observable;

import request.PostRequest;
import request.SubmitRequest;

public class NoviceTaskViewModel extends BaseViewModel {

    public NoviceTaskViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 初学者任务完成提交
     * @param offerId id
     * @param contents 答题内容
     * @param link 链接
     * @param finish 结果回调
     */
    public void submitAndPost(long offerId, String contents, String link, Consumer<Boolean> finish) {

        // A new AppExecutors is created for each call.
        AppExecutors executors =  new AppExecutors();
        executors.getDiskExecutor().execute(() -> {
            try {
                SubmitRequest submitRequest = new SubmitRequest();
                submitRequest.offerId = offerId;
                submitRequest.contents = contents;
                submitRequest.link = link;

                PostRequest postRequest = new PostRequest();
                postRequest.offerId = offerId;


                // The Rx chain is started from the main thread. subscribeOn still moves the
                // network work onto io.
                executors.getMainExecutor().execute(() -> {
                    submitAndPost(submitRequest, postRequest, finish);
                });

            } catch (Exception e) {
                // Consumer.accept is declared to throw Throwable, so reporting false needs its own
                // try.
                e.printStackTrace();
                try {
                    finish.accept(false);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });




    }


    /**
     * The callback runs on the main thread because of observeOn. If the lifecycle ends first, the
     * subscription is dropped and the callback may never be called.
     */
    @SuppressLint("CheckResult")
    public void submitAndPost(SubmitRequest submitRequest, PostRequest postRequest, Consumer<Boolean> callback) {
        ApiClient
                .getApiClient()
                .createService(ApiService.class)
                .submitTask(submitRequest)
                .compose(getLifecycle().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> {
                    // A null result is treated as failure, the same as an unsuccessful one.
                    if (ObjectUtils.isNotEmpty(result) && result.isSuccess()) {
                        return ApiClient
                                .getApiClient()
                                .createService(ApiService.class)
                                .notifyOfferCompletedV1(postRequest)
                                .compose(getLifecycle().bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }else {
                        // An empty Observable completes without emitting, so the success handler
                        // below does not run and false is reported only from here.
                        callback.accept(false);
                        // The chain ends here, so the completion request is never made.
                        return Observable.empty();
                    }

                }).subscribe(result -> {
                    // This result is from the completion request. Only its success gives true, and
                    // an error from either request reaches the error handler, which reports false.
                    if (ObjectUtils.isNotEmpty(result) && result.isSuccess()) {
                        callback.accept(true);
                    }else {
                        callback.accept(false);
                    }
                },error -> callback.accept(false));

    }

}
