/*
 * Logs the user out. startBeforeLogout builds a LogoutRequest, logout sends it to the account
 * service, and clearUserData wipes the local session. The local wipe runs whether the server call
 * succeeds or fails, and also when building the request fails. After the wipe it posts
 * LoginEvent(false), signs out of the Facebook and Google SDKs, opens MainActivity and finishes
 * the screen.
 */
package com.garlelio.gainer.rwapp.ui.information;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import app.reward.AppState;
import app.reward.RewardsPrefs;

import util.AppContext;
import util.RequestCallback;

import event.LoginEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;

import io.reactivex.rxjava3.core.Observer;

import org.greenrobot.eventbus.EventBus;

import request.LogoutRequest;

import result.ApiResult;

public class PersonalInformationViewModel extends BaseViewModel {
    public PersonalInformationViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 登出前准备
     */
    public void startBeforeLogout() {
        // doInBackground builds the request and onSuccess forwards it to logout. onError goes
        // straight to clearUserData and never contacts the server.
        RxHelper.subscribeValue(new RequestCallback<LogoutRequest>() {
            @Override
            public void onError(Throwable throwable) {
                clearUserData();
            }

            @Override
            public LogoutRequest doInBackground() {
                String deviceToken = "";
                return new LogoutRequest(deviceToken);
            }

            @Override
            public void onSuccess(LogoutRequest request) {
                logout(request);
            }
        });
    }

    /**
     * 登出到服务器
     *
     * @param request 登出请求
     */
    @SuppressLint("CheckResult")
    public void logout(LogoutRequest request) {
        // The call is bound to this view model's lifecycle. Both onNext and onError end in
        // clearUserData, so the device is logged out even when the server request fails.
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getAccountClient().createService(ApiService.class).logout(request))
                .setObserver(new Observer<ApiResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ApiResult apiResult) {
                        clearUserData();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        clearUserData();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                })
                .execute();
    }

    /**
     * Resets each stored session value: uid to 0, string fields to empty, the login-reward flag to
     * false, and currentSetting to defaultSetting. Because the token is now empty, initUserData in
     * PersonalInformationActivity takes its visitor branch the next time it loads.
     */
    private void clearUserData() {
        CommonUtils.trackEvent("logout", true);

        RewardsPrefs.getRewardsPrefs().put("sp_user_uid_login", 0L);
        RewardsPrefs.getRewardsPrefs().put("sp_user_token", "");
        RewardsPrefs.getRewardsPrefs().put("sp_user_nick_name", "");
        RewardsPrefs.getRewardsPrefs().put("sp_user_icon_link", "");
        RewardsPrefs.getRewardsPrefs().put("sp_user_email", "");
        RewardsPrefs.getRewardsPrefs().put("sp_user_phone", "");
        RewardsPrefs.getRewardsPrefs().put("sp_user_create_time", "");
        AppState.flagE = false;
        AppState.sessionFlag = false;
        AppState.currentSetting = AppState.defaultSetting;
        AppState.sessionInfo = "";
        AppState.sessionExtra = "";
        RewardsPrefs.getRewardsPrefs().put("sp_is_get_login_reward", false);
        RewardsPrefs.getRewardsPrefs().put("sp_offer_wall_link_url", "");
        RewardsPrefs.getRewardsPrefs().put("sp_fcm_token", "");

        // The event is posted only after prefs and AppState are reset, so the values are already
        // cleared when it is delivered.
        EventBus.getDefault().post(new LoginEvent(false));
        //清除FB登录缓存
        logoutUserFacebook();
        //清除Google登录缓存
        try {
            // Unlike logoutUserFacebook, logoutUserGoogle catches nothing itself. This guard stops
            // a Google failure from skipping the navigation below.
            logoutUserGoogle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Navigation and finish come last, after all session state has been cleared.
        lazyLaunchActivity(MainActivity.class);
        finish();
    }


    private void logoutUserFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logoutUserGoogle() {
        // Uses the same ID-token and email options as the sign-in in LoginActivity. The task
        // returned by signOut is not awaited.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppContext.getInstance().getString(R.string.oauth_server_web_client_id))
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(AppContext.getInstance(), gso);
        mGoogleSignInClient.signOut();
    }
}
