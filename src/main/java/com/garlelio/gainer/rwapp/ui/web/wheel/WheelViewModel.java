/*
 * Sends a "play" request for the wheel screen and reports the outcome to one bound
 * ResponseCallback. playBeforeGetAppData first builds a JSON request body through
 * RxHelper.subscribeValue, mixing saved login data, device and ad identifiers, fixed client fields
 * and the caller's values. It then hands the body to postPlay, which posts it with the uuid
 * through ApiService.postUrl. Each outcome reaches the listener as onResponseSuccess or
 * onResponseFailure with event id 0 and null data, so callers learn only whether the call worked.
 * bindListener has to be called first; with no listener bound, results are dropped.
 */
package com.garlelio.gainer.rwapp.ui.web.wheel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.ui.web.spin.AdViewModel;

import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;

import util.RequestCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import result.ApiResult;

import io.reactivex.rxjava3.core.Observer;

@SuppressLint("CheckResult")
public class WheelViewModel extends AdViewModel {
    /**
     * The single receiver of results, null until bindListener; each callback checks it before use,
     * so results with no listener are discarded.
     */
    private ResponseCallback mIResponseListener;

    public WheelViewModel(@NonNull Application application) {
        super(application);
    }

    public void bindListener(ResponseCallback responseListener){
        mIResponseListener = responseListener;
    }

    /**
     * jsonString must hold valid JSON, since it is parsed and nested under "callback_info"; uuid
     * is only passed on to postPlay, while from, source and placementName go into the body as
     * plain string fields.
     */
    public void playBeforeGetAppData(String uuid,String jsonString,String from,String source,String placementName){
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<RequestBody>() {
            @Override
            public void onError(Throwable e) {
                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                    mIResponseListener.onResponseFailure(0, null);
                }
            }

            @Override
            public RequestBody doInBackground() {
                // Stays null if any step below throws, and in that case the catch block reports
                // the failure itself.
                RequestBody requestBody = null;
                try {
                    JsonObject jsonObject = new JsonObject();
                    // Both token fields carry the same saved "sp_user_token" value.
                    jsonObject.addProperty("login_token",RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
                    jsonObject.addProperty("access_token",RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
                    // Epoch milliseconds at the moment the body is built, not when it is sent.
                    jsonObject.addProperty("utc",System.currentTimeMillis());
                    jsonObject.addProperty("did", DeviceInfo.getDeviceUuid());
                    jsonObject.addProperty("unique_id","");
                    // Falls back to 0 when no uid was saved under "sp_user_uid_login".
                    jsonObject.addProperty("uid",RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L));
                    jsonObject.addProperty("version","1.3.1");
                    jsonObject.addProperty("app_ver","1.3.1");
                    jsonObject.addProperty("client","android");
                    jsonObject.addProperty("os_ver","android_"+ Build.VERSION.RELEASE);
                    jsonObject.addProperty("flavor","speedversion");
                    jsonObject.addProperty("channel","google");
                    jsonObject.addProperty("network",DeviceInfo.getNetworkType(true));
                    jsonObject.addProperty("product",RewardsPrefs.getRewardsPrefs().getString("sp_user_product"));
                    jsonObject.addProperty("advertiser_id",DeviceInfo.getAdvertisingId());
                    jsonObject.addProperty("adid",DeviceInfo.getAdvertisingId());
                    jsonObject.addProperty("did", DeviceInfo.getDeviceUuid());
                    jsonObject.addProperty("from",from);
                    jsonObject.addProperty("source",source);
                    jsonObject.addProperty("placement_name",placementName);
                    // JsonParser throws on a malformed jsonString, which lands in the catch below,
                    // so a bad callback payload gives a failure report and no body.
                    jsonObject.add("callback_info", JsonParser.parseString(jsonString));

                    requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                        mIResponseListener.onResponseFailure(0, null);
                    }
                }
                return requestBody;
            }

            @Override
            public void onSuccess(RequestBody s) {

                // An empty body means building failed: nothing is posted and failure is reported.
                if (ObjectUtils.isEmpty(s)) {
                    if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                        mIResponseListener.onResponseFailure(0, null);
                    }
                    return;
                }

                // Only a built body gets this far, so postPlay is not called with an empty
                // request.
                postPlay(uuid,s);

            }
        }));
    }


    @SuppressLint("CheckResult")
    private void postPlay(String uuid,RequestBody requestBody){
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class).postUrl(uuid,requestBody))
                .setObserver(new Observer<ApiResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ApiResult apiResult) {

                        if (apiResult.isSuccess()) {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(0, null);
                            }
                            return;
                        }

                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network or parsing errors end the stream here instead of in onNext, so
                        // failure has to be reported from both places.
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

}
