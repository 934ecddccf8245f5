/*
 * Registers the device with the account service and stores what the server returns.
 * startBeforeRegister asks Firebase Messaging for the push token, keeps a changed token in
 * preferences and passes it on. getRegisterData wraps it in a RegisterRequest through
 * RxHelper.subscribeValue, and registerUser posts that request. A successful response writes
 * product, country code, language, registration uid and host url into RewardsPrefs before the
 * bound ResponseCallback hears of it, so the listener can read them at once; "sp_user_product" is
 * the value WheelViewModel later puts in its requests. Failures at every step reach the listener
 * as onResponseFailure with null data.
 */
package com.garlelio.gainer.rwapp.ui.welcome;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import util.DebugLog;
import util.RequestCallback;

import response.RegisterResponse;

import request.RegisterRequest;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

import app.reward.RewardsPrefs;

public class WelcomeViewModel extends BaseViewModel {

    private ResponseCallback mIResponseListener;

    public WelcomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * fcmToken may be null or empty when Firebase failed and no token was cached before; it is
     * wrapped as it is.
     */
    private void getRegisterData(String fcmToken){
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<RegisterRequest>() {
            @Override
            public void onError(Throwable e) {

                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                    mIResponseListener.onResponseFailure(0, null);
                }

                if (DebugLog.isEnabled()) {
                    DebugLog.logException(e);
                }

            }

            @Override
            public RegisterRequest doInBackground() {
                return new RegisterRequest(fcmToken);
            }

            @Override
            public void onSuccess(RegisterRequest s) {
                // An empty request is reported as a failure and nothing is sent.
                if (ObjectUtils.isEmpty(s)) {
                    if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                        mIResponseListener.onResponseFailure(0, null);
                    }
                    return;
                }
                registerUser(s);
            }
        }));
    }

    public void bindListener(ResponseCallback responseListener) {
        mIResponseListener = responseListener;
    }

    /**
     * Uses the account client rather than the general ApiClient; the response's isSuccess()
     * decides which callback fires.
     */
    public void registerUser(RegisterRequest model) {
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getAccountClient().createService(ApiService.class).register(model))
                .setObserver(new Observer<RegisterResponse>() {

                    @Override
                    public void onNext(@NonNull RegisterResponse response) {
                        if (response.isSuccess()) {
                            // All these writes happen before the listener is told, so code that
                            // reacts to success already sees the new values.
                            RewardsPrefs.getRewardsPrefs().put("sp_user_product",response.data.product);
                            RewardsPrefs.getRewardsPrefs().put("sp_user_country_code",response.data.countryCode);
                            RewardsPrefs.getRewardsPrefs().put("sp_user_language",response.data.language);
                            RewardsPrefs.getRewardsPrefs().put("sp_user_uid_register",response.data.uid);
                            RewardsPrefs.getRewardsPrefs().put("sp_user_fenreria_host",response.data.fenreriaConfig.host.url.toString());

                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                // Passes the server's language as the data; WelcomeActivity
                                // ignores the data and only routes.
                                mIResponseListener.onResponseSuccess(0, response.data.language);
                            }
                            return;
                        }

                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport or parse errors arrive here instead of in onNext and get the
                        // same failure report.
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                })
                .execute();
    }

    /**
     * The listener from bindListener has to be set before this is called, because the result
     * arrives asynchronously through it.
     */
    public void startBeforeRegister() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // The cached token is the fallback value when the Firebase lookup fails.
                    String token = RewardsPrefs.getRewardsPrefs().getString("sp_fcm_token");
                    if (!task.isSuccessful()) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.logError("Fetching FCM registration token failed", task.getException());
                        }
                    } else {
                        String result = task.getResult();
                        // Preferences are written only when the token differs from the cached one,
                        // so a repeat launch with the same token skips the write.
                        if (!TextUtils.equals(result, token)) {
                            RewardsPrefs.getRewardsPrefs().put("sp_fcm_token", result);
                            token = result;
                        }
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("FirebaseMessaging Refreshed token: " + result);
                        }
                    }
                    // Runs after both branches, so a failed token lookup does not stop
                    // registration.
                    getRegisterData(token);
                });


    }
}
