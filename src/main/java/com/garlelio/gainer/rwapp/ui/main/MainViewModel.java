/*
 * Fetches account data and remote config for a signed-in user, reports the FCM push token and
 * deep-link extras under the stored uid, asks whether the evaluation pop-up should show, and posts
 * cash-out and evaluation results. Most entry points build a request body in a RequestCallback's
 * doInBackground, receive it in onSuccess, and add the disposable from RxHelper.subscribeValue to
 * the view model's composite. The network call then runs through RequestCall or a lifecycle-bound
 * Rx chain. Results leave as EventBus UserAccountEvent posts, static AppState fields, a Boolean
 * Consumer callback, or log output only. Login state is judged by whether the stored user token is
 * empty, and that choice also decides which stored uid is sent.
 */
package com.garlelio.gainer.rwapp.ui.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.ui.web.spin.AdViewModel;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import app.reward.AppExecutors;
import app.reward.AppState;
import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.functions.Consumer;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;

import util.DebugLog;
import util.RequestCallback;

import result.ApiResult;

import event.UserAccountEvent;

import response.BaseResponse;
import response.CashOutResponse;
import response.UserInfoResponse;

import request.CashInfoRequest;
import request.ConfigRequest;
import request.DeeplinkRequest;
import request.PjRequest;
import request.RegisterRequest;

/**
 * 功能: activity viewModel
 **/
@SuppressLint("CheckResult")
public class MainViewModel extends AdViewModel {

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Does nothing unless a login token is stored. Otherwise it turns the user-info reply into a
     * UserAccountEvent for subscribers, and a failed reply still posts an event with placeholder
     * values ("-" strings and zero counts), so listeners hear back either way.
     */
    private void getAccountData(PjRequest body) {
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            // no login
            return;
        }
        RequestCall.<BaseResponse>create().setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class)
                        .getUserInfo(body))
                .setObserver(new Observer<BaseResponse>() {
                    @Override
                    public void onNext(@NonNull BaseResponse response) {
                        // Needs both the success flag and non-empty data, so a successful reply
                        // that carries empty data falls through to the placeholder branch.
                        if (response.isSuccess() && ObjectUtils.isNotEmpty(response.data)) {

                            EventBus.getDefault().post(new
                                    UserAccountEvent(response.data.coin,
                                    response.data.money,
                                    response.data.missionInCount,
                                    response.data.missionCompleteCount,
                                    response.data.inviteCode,
                                    response.data.talent));

                            // AppState.flagM becomes true only for the exact value 1; 0, 2 or any
                            // other number gives false. A talent may take and share share tasks.
                            AppState.flagM = AppState.shareAllowed = AppState.shareTaskEnabled = response.data.talent == 1;
                            // Takes accountInfo from the reply, not the inviteCode field that the
                            // event carries.
                            AppState.boundInviteCode = response.data.accountInfo;
                        } else {
                            EventBus.getDefault().post(new UserAccountEvent("-", "-", 0, 0, "-", 0));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Posts the same placeholder event as an unsuccessful reply, so a network
                        // error also leaves subscribers with a defined state.
                        EventBus.getDefault().post(new UserAccountEvent("-", "-", 0, 0, "-", 0));
                        e.printStackTrace();
                        if (DebugLog.isEnabled()) {
                            DebugLog.logError("获取数据出错--> " + e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                }).execute();
    }

    /**
     * Copies the storage timestamp, reward and currency from the config reply into AppState, where
     * other code reads them; nothing is posted, so readers only see new values once this reply has
     * been handled.
     */
    private void getConfigure(ConfigRequest body) {
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            // no login
            return;
        }
        RequestCall.<UserInfoResponse>create().setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class)
                        .getConfigs(body))
                .setObserver(new Observer<UserInfoResponse>() {
                    @Override
                    public void onNext(@NonNull UserInfoResponse response) {
                        if (response.isSuccess()) {
                            // All three right-hand sides read response.data.config, so a null data
                            // or config throws at the first assignment and leaves all three
                            // AppState fields at their previous values.
                            try {
                                AppState.storageTimestamp =
                                        response.data.config.storageTimestamp;
                                AppState.valueN =
                                        response.data.config.reward;
                                AppState.valueO =
                                        response.data.config.currency;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error the AppState config fields keep whatever they held before.
                        e.printStackTrace();
                        if (DebugLog.isEnabled()) {
                            DebugLog.logError("获取数据出错--> " + e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                }).execute();
    }

    /**
     * Uses the registration uid when no login token is stored and the login uid otherwise. Both
     * reads default to 0, so a device that has neither registered nor logged in returns here and
     * sends nothing.
     */
    private void getReportData(String refreshedToken) {
        long uid;
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0);
        } else {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0);
        }
        if (uid == 0) return;

        // Pairs the uid with the given token and hands the request to reportData from onSuccess.
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<RegisterRequest>() {
            @Override
            public RegisterRequest doInBackground() {
                return new RegisterRequest(uid, refreshedToken);
            }

            @Override
            public void onSuccess(RegisterRequest request) {
                // ObjectUtils.isEmpty also covers a null result from doInBackground.
                if (ObjectUtils.isEmpty(request)) {
                    return;
                }
                reportData(request);
            }

            @Override
            public void onError(Throwable e) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logError(e);
                }
            }

        }));
    }

    /**
     * Builds both request bodies on the disk executor and posts each fetch to the main executor.
     * The account and config fetches are independent, so their replies can arrive in either order.
     */
    public void getUserNormalData() {
        final AppExecutors appExecutors = new AppExecutors();
        appExecutors.getDiskExecutor().execute(() -> {
            // This catch only covers building the two request objects; the posted fetches run
            // later on the other executor, outside this try.
            try {

                PjRequest request = new PjRequest();
                appExecutors.getMainExecutor().execute(() -> getAccountData(request));

                ConfigRequest configRequest =
                        new ConfigRequest("invite_friend");
                appExecutors.getMainExecutor().execute(() -> getConfigure(configRequest));

            }catch (Exception e){
                e.printStackTrace();
            }
        });

    }

    /**
     * Sends through the account client rather than the API client used by the fetches; the reply
     * is not read and errors only print a stack trace.
     */
    private void reportData(RegisterRequest request) {
        RequestCall.<ApiResult>create().setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getAccountClient().createService(ApiService.class)
                        .reportUserData(request))
                .setObserver(new Observer<ApiResult>() {

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(@NonNull ApiResult apiResult) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }
                }).execute();

    }

    /**
     * Takes the same account-client path as reportData, for the deep-link body; the result is not
     * read.
     */
    private void reportDeeplink(DeeplinkRequest request) {
        RequestCall.<ApiResult>create().setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getAccountClient().createService(ApiService.class)
                        .reportDeeplink(request))
                .setObserver(new Observer<ApiResult>() {

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(@NonNull ApiResult apiResult) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }
                }).execute();

    }

    /**
     * Asks the server whether the evaluation pop-up should show and answers through pop. It
     * answers true only when the reply is non-empty, successful and has show set. It answers false
     * on a negative reply, on a network error, or when building the request fails.
     */
    public void needPjPop(Consumer<Boolean> pop) {
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<PjRequest>() {
            @Override
            public PjRequest doInBackground() {
                return new PjRequest();
            }

            @Override
            public void onSuccess(PjRequest request) {
                // Binds the chain to the lifecycle, subscribes on the io scheduler and observes on
                // the Android main thread, so pop is called on the main thread.
                ApiClient.getApiClient()
                        .createService(ApiService.class)
                        .getEvaluationPopUp(request)
                        .compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(onSubscribeStart -> {

                        })
                        .subscribe(response -> {
                            if (ObjectUtils.isNotEmpty(response) && response.isSuccess() && response.show) {
                                pop.accept(true);
                            } else {
                                pop.accept(false);
                            }
                        }, e -> {
                            e.printStackTrace();
                            pop.accept(false);
                        });
            }

            @Override
            public void onError(Throwable e) {
                // Consumer.accept declares Throwable, hence the try; an exception thrown by pop is
                // only printed.
                try {
                    pop.accept(false);
                } catch (Throwable throwable) {
                   throwable.printStackTrace();
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.logError("获取基础数据出错--> " + e);
                }
            }

        }));
    }

    /**
     * Sends the amount and info. On a successful reply it tracks an event named "cashout_" plus
     * the returned cashId, passing amount; for example, cashId 42 with amount 500 tracks
     * "cashout_42" with 500. Unsuccessful replies and errors record nothing.
     */
    public void postCashInfo(long amount, String info) {
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<CashInfoRequest>() {
            @Override
            public CashInfoRequest doInBackground() {
                return new CashInfoRequest(amount, info);
            }

            @Override
            public void onSuccess(CashInfoRequest body) {
                RequestCall.<CashOutResponse>create().setLifecycleProvider(getLifecycle())
                        .setObservable(ApiClient.getApiClient().createService(ApiService.class)
                                .getCashInfo(body))
                        .setObserver(new Observer<CashOutResponse>() {
                            @Override
                            public void onNext(@NonNull CashOutResponse response) {
                                if (!ObjectUtils.isEmpty(response) && response.isSuccess()) {
                                    // A failure in tracking is caught here and only printed.
                                    try {
                                        CommonUtils.trackEvent
                                                ("cashout_" + response.cashId, amount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }
                        }).execute();
            }

            @Override
            public void onError(Throwable e) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logError("获取基础数据出错--> " + e);
                }
            }
        }));
    }

    /**
     * Tells the server the evaluation is done. The reply's message is only logged, and the caller
     * gets no callback.
     */
    public void postPjCompleted() {
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<PjRequest>() {
            @Override
            public PjRequest doInBackground() {
                return new PjRequest();
            }

            @Override
            public void onSuccess(PjRequest request) {
                // Uses the same lifecycle-bound io/main-thread chain as needPjPop.
                ApiClient.getApiClient()
                        .createService(ApiService.class)
                        .completeEvaluation(request)
                        .compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(onSubscribeStart -> {

                        })
                        .subscribe(response -> {
                            if (DebugLog.isEnabled()) {
                                DebugLog.logInfo("post ok: " + response.getMessage());
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            if (DebugLog.isEnabled()) {
                                DebugLog.logError(throwable);
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logError("获取基础数据出错--> " + e);
                }
            }

        }));
    }

    /**
     * Uses the cached FCM token at once if one is stored. Otherwise it fetches a token from
     * FirebaseMessaging, caches it under sp_fcm_token and reports it. A failed fetch is logged and
     * reports nothing.
     */
    public void postReportData() {
        String refreshedToken = RewardsPrefs.getRewardsPrefs().getString("sp_fcm_token");
        if (!TextUtils.isEmpty(refreshedToken)) {
            getReportData(refreshedToken);
            return;
        }

        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.logException("Fetching FCM registration token failed", task.getException());
                        }
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    if (!TextUtils.equals(token, refreshedToken)) {
                        // Caches the fetched token so the next call takes the early path at the
                        // top.
                        RewardsPrefs.getRewardsPrefs().put("sp_fcm_token", token);
                    }

                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo("FirebaseMessaging Refreshed token: " + token);
                    }

                    // Runs inside the completion listener, so reporting happens after
                    // postReportData has already returned.
                    getReportData(token);
                });
    }

    /**
     * Reads whatever FCM token is cached without fetching one, so it carries what postReportData
     * last stored. The uid choice and the 0 guard match getReportData.
     */
    public void postReportDeeplink() {
        String fcmToken = RewardsPrefs.getRewardsPrefs().getString("sp_fcm_token");
        long uid;
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0);
        } else {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0);
        }
        if (uid == 0) return;

        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<DeeplinkRequest>() {
            @Override
            public DeeplinkRequest doInBackground() {
                // Bundles the uid and the cached token with DeviceInfo.getExtras() into the
                // deep-link request.
                return new DeeplinkRequest(uid, fcmToken, DeviceInfo.getExtras());
            }

            @Override
            public void onSuccess(DeeplinkRequest request) {
                if (ObjectUtils.isEmpty(request)) {
                    return;
                }
                reportDeeplink(request);
            }

            @Override
            public void onError(Throwable e) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logError(e);
                }
            }

        }));
    }
}
