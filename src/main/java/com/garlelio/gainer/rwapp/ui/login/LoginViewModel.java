/*
 * Drives user login and task-completion reporting. loginBeforeGetFBProfile fetches the Facebook
 * profile and passes it as data to loginBeforeGetAppData, which builds a JSON body of app, device
 * and stored user fields and hands it to loginUser. loginUser posts that body to the login
 * service, stores the returned account and profile in RewardsPrefs, tracks register and login
 * events, and reports to the single bound ResponseCallback. postTask separately notifies the
 * server that a task is complete and stores whether it succeeded. Login results use request code 0
 * and postTask results use 1, and every report is skipped while no listener has been bound.
 */
package com.garlelio.gainer.rwapp.ui.login;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import util.RequestCallback;

import result.ApiResult;

import response.LoginResponse;

import request.PostRequest;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;

public class LoginViewModel extends BaseViewModel {
    /**
     * Single receiver for all results; it is null until bindListener is first called and is
     * replaced by each later call.
     */
    private ResponseCallback mIResponseListener;

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Posts the prepared body to the login service, tied to this ViewModel's lifecycle; platform
     * is used only to pick the tracking events.
     */
    @SuppressLint("CheckResult")
    private void loginUser(RequestBody body, final String platform) {
        RequestCall.create()
                .setLifecycleProvider(this.getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class).login(body))
                .setObserver(new Observer<LoginResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull LoginResponse resultData) {
                        // Success needs both the server flag and a non-empty data block; anything
                        // else, including a success flag with empty data, falls through to
                        // onResponseFailure with code 0.
                        if (resultData.isSuccess() && ObjectUtils.isNotEmpty(resultData.data)) {
                            // User data is saved before the listener is told, so a listener that
                            // reads RewardsPrefs on success already sees the new uid and token.
                            saveUserData(resultData.data);

                            // A newUser value of 1 marks a fresh registration: "register" is
                            // always tracked, plus register_facebook or register_google when the
                            // platform matches, ignoring case; any other platform gets only the
                            // generic event.
                            if (resultData.data.newUser == 1) {
                                CommonUtils.trackEvent("register", Boolean.TRUE);

                                if ("facebook".equalsIgnoreCase(platform)) {
                                    CommonUtils.trackEvent("register_facebook", Boolean.TRUE);
                                }

                                if ("google".equalsIgnoreCase(platform)) {
                                    CommonUtils.trackEvent("register_google", Boolean.TRUE);
                                }
                            }

                            // The login event is tracked for new and returning users alike, with
                            // the platform string as its value.
                            CommonUtils.trackEvent("login", platform);

                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(0, resultData);
                            }
                            // Returning here keeps the failure report below from also firing after
                            // a success.
                            return;
                        }
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network and parsing errors both surface as failure code 0 with no
                        // payload; the exception itself is only printed.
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
     * Copies account and profile fields into RewardsPrefs. Uid, token, icon link, phone and
     * creation date are written every time, while nickname and email are written only when
     * non-empty, so values stored earlier, such as those from the Facebook profile, are not
     * overwritten by blanks.
     */
    private void saveUserData(LoginResponse.UserData user) {
        RewardsPrefs.getRewardsPrefs().put("sp_user_uid_login", user.account.uid);
        RewardsPrefs.getRewardsPrefs().put("sp_user_token", user.account.token);
        RewardsPrefs.getRewardsPrefs().put("sp_user_icon_link", user.profile.iconLink);

        if (!TextUtils.isEmpty(user.profile.nickName)) {
            RewardsPrefs.getRewardsPrefs().put("sp_user_nick_name", user.profile.nickName);
        }

        if (!TextUtils.isEmpty(user.profile.email)) {
            RewardsPrefs.getRewardsPrefs().put("sp_user_email", user.profile.email);
        }

        RewardsPrefs.getRewardsPrefs().put("sp_user_phone", user.profile.phone);
        // Creation time comes in seconds
        RewardsPrefs.getRewardsPrefs().put("sp_user_create_time", TimeUtils.millis2String(user.profile.createTime * 1000L, "yyyy-MM-dd"));
    }

    /**
     * Must be called before a login or postTask starts for its result to be delivered; results
     * that arrive with no listener are dropped.
     */
    public void bindListener(ResponseCallback listener) {
        this.mIResponseListener = listener;
    }

    /**
     * Builds the login body from app and device fields, the caller's platform, and its
     * platform-specific data object, then calls loginUser with it. Product and uid are read from
     * RewardsPrefs at call time, and uid defaults to 0 when nothing is stored under
     * sp_user_uid_register.
     */
    public void loginBeforeGetAppData(final String platform, final JSONObject data) {
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<RequestBody>() {
            @Override
            public RequestBody doInBackground() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("os_ver", "android_" + Build.VERSION.RELEASE);
                    params.put("app_ver", "1.3.1");
                    params.put("flavor", "speedversion");
                    params.put("product", RewardsPrefs.getRewardsPrefs().getString("sp_user_product"));
                    params.put("channel", "google");
                    params.put("network", DeviceInfo.getNetworkType(false));
                    params.put("did", DeviceInfo.getDeviceUuid());
                    params.put("adid", DeviceInfo.getAdvertisingId());
                    params.put("platform", platform);
                    params.put("source", "SDK");
                    params.put("uid", RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L));
                    // The platform payload is nested whole under "data"; for Facebook it carries
                    // input_token and graph_object.
                    params.put("data", data);

                    // The JSON text is sent as a UTF-8 JSON request body.
                    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSON failure the listener is told here and null is returned in place of
                    // a body.
                    if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                        mIResponseListener.onResponseFailure(0, null);
                    }
                }

                return null;
            }

            @Override
            public void onError(Throwable throwable) {
                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                    mIResponseListener.onResponseFailure(0, null);
                }
            }

            @Override
            public void onSuccess(RequestBody body) {
                // A missing body stops the flow with a failure report instead of reaching
                // loginUser.
                if (ObjectUtils.isEmpty(body)) {
                    if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                        mIResponseListener.onResponseFailure(0, null);
                    }
                    return;
                }

                loginUser(body, platform);
            }
        }));
    }

    /**
     * Fetches the Graph "me" profile for the token, then logs in with platform "facebook", sending
     * the token as input_token. A missing response or any value from response.getError() is reported as
     * failure.
     */
    public void loginBeforeGetFBProfile(final AccessToken token) {
        // The callback runs only after executeAsync below sends the request.
        GraphRequest request = GraphRequest.newMeRequest(token,
                (object, response) -> {
                    if (ObjectUtils.isEmpty(response) || ObjectUtils.isNotEmpty(response.getError())) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                        return;
                    }

                    try {
                        JSONObject data = new JSONObject();
                        data.put("input_token", token.getToken());
                        data.put("graph_object", object);

                        // A non-empty name and email are stored right away; saveUserData later
                        // keeps them unless the server returns non-empty values of its own.
                        if (ObjectUtils.isNotEmpty(object)) {
                            String name = object.optString("name");
                            String email = object.optString("email");

                            if (!TextUtils.isEmpty(name)) {
                                RewardsPrefs.getRewardsPrefs().put("sp_user_nick_name", name);
                            }
                            if (!TextUtils.isEmpty(email)) {
                                RewardsPrefs.getRewardsPrefs().put("sp_user_email", email);
                            }
                        }

                        loginBeforeGetAppData("facebook", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Requests these profile fields; the graph_object sent to the server carries whichever of
        // them the response includes.
        parameters.putString("fields", "id,name,email,gender,birthday,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Reports completion of taskId for uid and stores the server's success flag under
     * sp_is_get_login_reward. Any response counts as onResponseSuccess with code 1 and no payload,
     * even when that flag is false; only an error from the call gives onResponseFailure.
     */
    @SuppressLint("CheckResult")
    public void postTask(long uid, long taskId) {
        PostRequest postRequest = new PostRequest();
        postRequest.uid = uid;
        postRequest.taskId = taskId;

        RequestCall.create()
                .setLifecycleProvider(this.getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class).notifyOfferCompletedV1(postRequest))
                .setObserver(new Observer<ApiResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ApiResult resultData) {
                        RewardsPrefs.getRewardsPrefs().put("sp_is_get_login_reward", resultData.isSuccess());

                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseSuccess(1, null);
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
}
