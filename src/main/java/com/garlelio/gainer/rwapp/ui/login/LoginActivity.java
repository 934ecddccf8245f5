/*
 * Signs a user in through Google or Facebook, or lets them skip, then returns to MainActivity.
 * Each provider's result becomes input for LoginViewModel: a Facebook access token, or a JSON
 * object built from the Google account. The view model reports back through the ResponseCallback
 * methods, keyed by response code. If the launching intent carries a positive novice task id and
 * the login reward is not yet claimed, a successful login first posts that task; all other paths
 * go straight to launchActivity. Intent extras are read both at creation and in onNewIntent.
 */
package com.garlelio.gainer.rwapp.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityLoginBinding;
import com.garlelio.gainer.rwapp.ui.main.MainActivity;
import com.garlelio.gainer.rwapp.ui.web.WebNormalActivity;
import com.garlelio.gainer.rwapp.utils.SpanUtil;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import util.DebugLog;
import util.AppContext;

import network.ResponseCallback;

import app.reward.AppState;
import app.reward.RewardsPrefs;

import app.widget2.ToastHelper;

import event.LoginEvent;

import response.LoginResponse;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * 描述：用户登录页面
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> implements ResponseCallback {

    /**
     * Created in onInitObservable and fed from onActivityResult. The Facebook callback only fires
     * after results are forwarded through it.
     */
    private CallbackManager mCallbackManager;
    /**
     * Novice task id from the launching intent, -1 by default. Only a value above 0 makes a
     * successful login post the task before navigating.
     */
    public long mTaskLoginId = -1;

    private long checkLastTimeMillis;
    private int checkItem = 0;

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        initData(getIntent());
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // Registers this activity as the ResponseCallback that the view model reports login and
        // task outcomes to.
        mViewModel.bindListener(this);
        mCallbackManager = CallbackManager.Factory.create();
        //通过谷歌登录
        mBinding.tvLoginThroughGoogle.setOnClickListener(v -> {
            if (isNotClickable()) return;
            loginThroughGoogle();
        });
        //通过脸书登录
        mBinding.tvLoginThroughFacebook.setOnClickListener(v -> {
            if (isNotClickable()) return;
            loginThroughFacebook();
        });
        mBinding.tvSkipLogin.setOnClickListener(v -> {
            if (isNotClickable()) return;
            // Skipping also goes through launchActivity, so LoginEvent(true) and RESULT_OK are
            // sent even though no account was used.
            CommonUtils.trackEvent("login_jump", 1);
            launchActivity();
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs initData again so a reused instance picks up the new intent's task id and skip
        // setting.
        initData(intent);
    }

    /**
     * 设置一些信息
     *
     * @param intent 启动页信息
     */
    private void initData(Intent intent) {
        // The skip link shows unless the extra is false. This code only hides it and never sets it
        // visible again.
        boolean isShowSkipText = intent.getBooleanExtra("extra_show_login_skip", true);
        mTaskLoginId = intent.getLongExtra("extra_novice_task_login", -1);
        if (!isShowSkipText) {
            mBinding.tvSkipLogin.setVisibility(View.GONE);
        }
        setSpanText();
    }


    private void launchActivity() {
        EventBus.getDefault().post(new LoginEvent(true));
        // The result is set before finish so it reaches any caller waiting for one.
        setResult(RESULT_OK);
        AppState.flagE = false;
        lazyLaunchActivity(MainActivity.class);
        finish();
    }

    private void loginThroughFacebook() {
        // The callback is registered before login starts. The SDK reports its outcome through
        // mCallbackManager once onActivityResult forwards the result.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
                ToastHelper.showToastResWith(LoginActivity.this, R.string.hint_login_error);
            }

            @Override
            public void onError(@NonNull FacebookException e) {
                //上报脸谱登录异常日志
                CommonUtils.trackEvent("register_failed", e);
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug("FacebookException: " + e);
                }
                ToastHelper.showToastResWith(LoginActivity.this, R.string.hint_login_error);
            }

            @Override
            public void onSuccess(LoginResult result) {
                // A missing access token is treated as a failure. Otherwise the token goes to the
                // view model, which fetches the profile before logging in.
                if (ObjectUtils.isEmpty(result.getAccessToken())) {
                    ToastHelper.showToastResWith(LoginActivity.this, R.string.hint_login_error);
                    return;
                }
                mViewModel.loginBeforeGetFBProfile(result.getAccessToken());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_friends"));
    }

    private void loginThroughGoogle() {
        // Requesting an ID token with the server client id is what makes account.getIdToken()
        // return a value in onActivitySingleResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.oauth_server_web_client_id))
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(AppContext.getInstance(), gso);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.info("Google loginResult: " + GoogleSignIn.getLastSignedInAccount(AppContext.getInstance()));
        }
        // No target class is given: the sign-in intent is launched itself, and its result arrives
        // in onActivitySingleResult.
        lazyLaunchActivitySingleForResult(mGoogleSignInClient.getSignInIntent(), null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results go to the Facebook SDK before the base class handles them.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onActivitySingleResult(Intent data) {
        super.onActivitySingleResult(data);
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. That jumps to
            // the catch, which logs the failure and shows the login error toast.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (task.getException() != null) {
                //上报谷歌登录异常
                CommonUtils.trackEvent("register_failed", task.getException());
            }
            JSONObject obj = new JSONObject();
            obj.put("google_user_id", account.getId());
            obj.put("id_token", account.getIdToken());
            JSONObject profileObj = new JSONObject();
            String name = account.getDisplayName();
            String email = account.getEmail();
            // Name and email are cached in prefs only when present, so earlier stored values
            // survive an account without them. In the JSON, a null value removes its key, because
            // JSONObject.put drops a key set to null.
            if (!TextUtils.isEmpty(name)) {
                RewardsPrefs.getRewardsPrefs().put("sp_user_nick_name", name);
            }
            if (!TextUtils.isEmpty(email)) {
                RewardsPrefs.getRewardsPrefs().put("sp_user_email", email);
            }
            profileObj.put("email", email);
            profileObj.put("name", name);
            profileObj.put("familyName", account.getFamilyName());
            profileObj.put("givenName", account.getGivenName());
            profileObj.put("imageUrl", account.getPhotoUrl());
            obj.put("profileObj", profileObj);
            // Sent with the provider "google": google_user_id and id_token at the top level, with
            // email, name, familyName, givenName and imageUrl inside profileObj.
            mViewModel.loginBeforeGetAppData("google", obj);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            CommonUtils.trackEvent("register_failed", e.getMessage());
            ToastHelper.showToastResWith(LoginActivity.this, R.string.hint_login_error);
        }
    }


    @Override
    public void onResponseSuccess(int responseCode, Object response) {
        // Code 0 carries a LoginResponse. With mTaskLoginId 5 and the reward flag false, postTask
        // runs and navigation waits for its response. With the default -1, launchActivity runs at
        // once.
        if (responseCode == 0) {
            LoginResponse loginResponse = (LoginResponse) response;
            //请求任务
            long uid = 0;
            if (mTaskLoginId > 0 && !RewardsPrefs.getRewardsPrefs().getBoolean("sp_is_get_login_reward")) {
                // uid stays 0 when the response carries an empty token.
                if (!TextUtils.isEmpty(loginResponse.data.account.token)) {
                    uid = loginResponse.data.account.uid;
                }
                mViewModel.postTask(uid, mTaskLoginId);
            } else {
                launchActivity();
            }
        }
        // Code 1 finishes the flow whatever its payload holds.
        if (responseCode == 1) {
            launchActivity();
        }

    }


    @Override
    public void onResponseFailure(int responseCode, Object error) {
        // A code-1 failure still leads to MainActivity. Any other failure code keeps the user here
        // with the login error toast.
        if (responseCode == 1) {
            launchActivity();
        } else {
            ToastHelper.showToastResWith(LoginActivity.this, R.string.hint_login_error);
        }
    }

    private void setSpanText() {
        String privacy = getString(R.string.txt_privacy);
        // The privacy word is inserted into the sentence template. That same word is then found,
        // coloured blue and made clickable to open the privacy page in WebNormalActivity.
        SpanUtil.create(new StringBuilder().append(getString(R.string.txt_registered_login_privacy, privacy)))
                .newSpan(privacy).setForegroundColorRes(R.color.color_blue_08)
                .setClickListener(v -> {
                    if (isNotClickable()) return;
                    Intent intentPrivacy = new Intent();
                    intentPrivacy.putExtra("extra_web_page_link", "https://www.rewards-app.example/privacy.html");
                    intentPrivacy.putExtra("extra_web_page_title", getString(R.string.txt_privacy));
                    lazyLaunchActivity(intentPrivacy, WebNormalActivity.class);
                }).applyTo(mBinding.tvPrivacy);
        // A transparent highlight stops the tapped link from flashing a background colour.
        mBinding.tvPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

}
