/*
 * Takes a share task for an offer. DeviceInfo.buildParams runs on the RxHelper background path,
 * the offer id is added to the result, and the JSON is posted to takeAppShareTask. Results go to
 * the bound listener with response code 0. On success the payload is the link string when no
 * ShareData was given, or the given ShareData with its link filled in. A missing payload, an
 * unsuccessful response, an empty link or a network error each report onResponseFailure(0, null).
 */
package com.garlelio.gainer.rwapp.ui.sharedetail;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonObject;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;

import io.reactivex.rxjava3.core.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

import app.reward.DeviceInfo;

import util.DebugLog;
import util.RequestCallback;

import response.TakeAppShareTaskResponse;

public class ShareDetailViewModel extends BaseViewModel {

    private ResponseCallback mIResponseListener;

    /**
     * Holds the fields a share popup needs. It is Serializable so it can be put into Intent extras
     * or a Bundle, and receiveShareTask fills in its link.
     */
    public static class ShareData implements Serializable {
        public String title;
        public String appName;
        public String link;
        public String backgroundColor;
        public String shortDescription;
        public String logoImage;
        public String slogan;
    }

    public ShareDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void bindListener(ResponseCallback callback) {
        mIResponseListener = callback;
    }

    /**
     * With a null ShareData, a successful result is delivered as the bare link string.
     */
    public void receiveShareTaskBeforeStart(long offerId) {
        receiveShareTaskBeforeStart(offerId, null);
    }


    public void receiveShareTaskBeforeStart(long offerId, ShareData shareData) {
        RxHelper.subscribeValue(new RequestCallback<JsonObject>() {
            @Override
            public JsonObject doInBackground() {
                return DeviceInfo.buildParams(true);
            }

            @Override
            public void onSuccess(JsonObject payload) {
                // If device parameters could not be built, the failure is reported and no network
                // request is made.
                if (ObjectUtils.isEmpty(payload)) {
                    if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                        mIResponseListener.onResponseFailure(0, null);
                    }
                    return;
                }
                // The offer id is added to the device parameters, so the body looks like {…device
                // fields…, "offerId": 42}.
                payload.addProperty("offerId", offerId);
                receiveShareTask(payload, shareData);
            }

            @Override
            public void onError(Throwable e) {
                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                    mIResponseListener.onResponseFailure(0, null);
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.error("获取基础数据出错--> " + e);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void receiveShareTask(JsonObject jsonObject, ShareData shareData) {
        // The Gson object is turned into text and sent as a UTF-8 JSON request body.
        RequestBody json = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        RequestCall.create().setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class).takeAppShareTask(json))
                .setObserver(new Observer<TakeAppShareTaskResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull TakeAppShareTaskResponse offerDetailTaskResponse) {
                        // All three checks must pass: a success flag, non-empty data and a
                        // non-empty link. Any one of them failing counts as a failure.
                        if (offerDetailTaskResponse.isSuccess() && ObjectUtils.isNotEmpty(offerDetailTaskResponse.data) && !TextUtils.isEmpty(offerDetailTaskResponse.data.link)) {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                if (ObjectUtils.isEmpty(shareData)) {
                                    mIResponseListener.onResponseSuccess(0, offerDetailTaskResponse.data.link);
                                } else {
                                    // The caller's ShareData object is modified in place, and that
                                    // same instance is passed back as the payload.
                                    shareData.link = offerDetailTaskResponse.data.link;
                                    mIResponseListener.onResponseSuccess(0, shareData);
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
                        // Transport errors give the same code 0 failure as an unsuccessful
                        // response, so the listener cannot tell them apart.
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                }).execute();
    }
}
