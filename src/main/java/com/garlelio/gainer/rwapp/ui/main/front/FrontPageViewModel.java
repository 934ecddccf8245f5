/*
 * Fetches front-page data over the network and passes each result to one bound ResponseCallback,
 * tagged with an integer: 0 for the offer-wall task list, 1 for banner data, 2 for announcements
 * and 3 for the reward-video countdown report. Offer-wall loading starts at
 * getOfferWallBeforeStart, which obtains device params and then either runs initApp followed by
 * the task list or goes straight to the task list, chosen by the shared
 * AppState.offerWallLinkLoaded flag. Along that path, start marks and durations in the fields time
 * the param step, init and list load, and reportLoadTime adds the time to display before sending
 * all four after a delay. bindListener has to be called before any request for results to arrive,
 * because every delivery is skipped while the listener is null.
 */
package com.garlelio.gainer.rwapp.ui.main.front;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonObject;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.model.request.ReportLoadTimeData;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.functions.Consumer;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

import app.reward.AppExecutors;
import app.reward.AppState;
import app.reward.DeviceInfo;
import app.reward.ReportTracker;
import app.reward.RewardsPrefs;

import util.DebugLog;
import util.DelayedAction;
import util.RequestCallback;

import web.OfferWallManager;

import response.AnnouncementResponse;
import response.RewardVideoTimeResponse;
import response.BannerEntryResponse;
import response.BannerResponse;
import response.OfferListResponse;

import request.RewardVideoTimeRequest;
import request.BannerRequest;
import request.ConfigRequest;
import request.PjRequest;

@SuppressLint("CheckResult")
public class FrontPageViewModel extends BaseViewModel {

    /**
     * The single receiver of every result and failure; each bindListener call replaces it, and
     * while it is null all callbacks are skipped by the isNotEmpty checks.
     */
    private ResponseCallback mIResponseListener;

    /**
     * Start marks in milliseconds from System.currentTimeMillis, set only while a load runs with
     * reportTime true.
     */
    private long mStartReportTime = 0;
    private long mStartInitTime = 0;
    private long mStartLoadTime = 0;

    /**
     * Durations in milliseconds taken from the start marks; a step that is skipped or fails keeps
     * 0, for example mInitDuring stays 0 when the link is already loaded and initApp never runs.
     */
    private long mInitDataDuring = 0;
    private long mInitDuring = 0;
    private long mLoadDuring = 0;
    private long mShowDuring = 0;

    /**
     * Built on the disk executor in getFrontPageData and then read by the two requests posted to
     * the main executor.
     */
    private PjRequest mUserRequest;

    public FrontPageViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Zeroes every mark and duration so values from an earlier load cannot leak into the next
     * report; getOfferWallBeforeStart calls it before anything else.
     */
    private void initReportData() {
        mStartReportTime = 0;
        mStartInitTime = 0;
        mStartLoadTime = 0;

        mInitDataDuring = 0;
        mInitDuring = 0;
        mLoadDuring = 0;
        mShowDuring = 0;
    }

    public void bindListener(ResponseCallback responseCallback) {
        mIResponseListener = responseCallback;
    }

    /**
     * Asks getWorldInfo for announcements; success needs both isSuccess and non-empty data, and
     * anything else, including a transport error, reaches the listener as failure code 2 with a
     * null payload.
     */
    public void getAnnouncementData(PjRequest request) {
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class).getWorldInfo(request))
                .setObserver(new Observer<AnnouncementResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) { }

                    @Override
                    public void onNext(@NonNull AnnouncementResponse announcementResponse) {
                        if (announcementResponse.isSuccess() && ObjectUtils.isNotEmpty(announcementResponse.data)) {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(2, announcementResponse);
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(2, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(2, null);
                        }
                        t.printStackTrace();
                        if (DebugLog.isDebug()) {
                            DebugLog.print("获取数据出错--> " + t);
                        }
                    }

                    @Override
                    public void onComplete() { }
                })
                .execute();
    }

    /**
     * Sends the countdown flag through reportRewardVideoTime; unlike the other requests, success
     * here checks only isSuccess, so a response with empty data is still passed on as code 3.
     */
    public void getApplovinCountdown(boolean is_countdown) {
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class)
                        .reportRewardVideoTime(new RewardVideoTimeRequest(is_countdown)))
                .setObserver(new Observer<RewardVideoTimeResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) { }

                    @Override
                    public void onNext(@NonNull RewardVideoTimeResponse response) {
                        if (response.isSuccess()) {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(3, response);
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(3, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(3, null);
                        }
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() { }
                })
                .execute();
    }


    /**
     * Loads banner and entry data through getHome with the given request; a success needs
     * non-empty data and is delivered as code 1, and every other outcome is failure code 1.
     */
    public void getBannerAndEntryData(PjRequest pjRequest) {
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class)
                        .getHome(pjRequest))
                .setObserver(new Observer<BannerEntryResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) { }

                    @Override
                    public void onNext(@NonNull BannerEntryResponse bannerEntryResponse) {
                        if (bannerEntryResponse.isSuccess() && ObjectUtils.isNotEmpty(bannerEntryResponse.data)) {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(1, bannerEntryResponse);
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(1, null);
                        }
                        t.printStackTrace();
                        if (DebugLog.isDebug()) {
                            DebugLog.print("获取数据出错--> " + t);
                        }
                    }

                    @Override
                    public void onComplete() { }
                })
                .execute();
    }

    /**
     * Loads banners through getBanner with a new BannerRequest and reports under code 1, the same
     * code as getBannerAndEntryData, so a listener that gets both tells them apart only by the
     * payload type.
     */
    public void getBannerData() {
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class).getBanner(new BannerRequest()))
                .setObserver(new Observer<BannerResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) { }

                    @Override
                    public void onNext(@NonNull BannerResponse bannerResponse) {
                        if (bannerResponse.isSuccess() && ObjectUtils.isNotEmpty(bannerResponse.data)) {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(1, bannerResponse);
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(1, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(1, null);
                        }
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() { }
                })
                .execute();
    }

    /**
     * Builds the shared PjRequest on the disk executor, then posts the banner and announcement
     * requests to the main executor.
     */
    public void getFrontPageData() {
        // A new AppExecutors is made on each call; the disk task closes over it to reach the main
        // executor later.
        AppExecutors appExecutors = new AppExecutors();
        appExecutors.getDiskExecutor().execute(() -> {
            try {
                mUserRequest = new PjRequest();
            } catch (Exception e) {
                e.printStackTrace();
                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                    mIResponseListener.onResponseFailure(1, null);
                    mIResponseListener.onResponseFailure(2, null);
                }
                return;
            }
            // Posted as two separate tasks, banner first, so each request starts on its own and
            // one failing does not stop the other.
            appExecutors.getMainExecutor().execute(() -> {
                getBannerAndEntryData(mUserRequest);
            });
            appExecutors.getMainExecutor().execute(() -> {
                getAnnouncementData(mUserRequest);
            });
        });
    }

    /**
     * With reportTime false no marks are taken, so every duration stays at the zero set by
     * initReportData.
     */
    public void getOfferWallBeforeStart(boolean reportTime) {
        initReportData();
        if (reportTime) {
            mStartReportTime = System.currentTimeMillis();
        }
        // doInBackground supplies the params from DeviceInfo.buildParams, and onSuccess receives
        // that object to drive the rest of the load.
        RxHelper.subscribeValue(new RequestCallback<JsonObject>() {
            @Override public JsonObject doInBackground() { return DeviceInfo.buildParams(); }
            @Override
            public void onSuccess(JsonObject params) {
                // Null or empty params fail code 0 and end the load before any network call.
                if (ObjectUtils.isEmpty(params)) {
                    if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                        mIResponseListener.onResponseFailure(0, null);
                    }
                    return;
                }
                if (reportTime) {
                    // Example: a start mark of 1000 and a current time of 1250 give
                    // mInitDataDuring of 250.
                    mInitDataDuring = System.currentTimeMillis() - mStartReportTime;
                }
                OfferWallManager.getInstance().setParams(params);
                // AppState.offerWallLinkLoaded is set only after a successful initApp. It is reset
                // to false on any init failure, so the next call retries init.
                if (!AppState.offerWallLinkLoaded) {
                    initAndGetOfferWallList(params, reportTime);
                } else {
                    getOfferWallList(params, reportTime);
                }
            }
            // A failure while building params is reported as code 0, the same code as a failed
            // list load.
            @Override
            public void onError(Throwable throwable) {
                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                    mIResponseListener.onResponseFailure(0, null);
                }
                if (DebugLog.isDebug()) {
                    DebugLog.print("获取基础数据出错--> " + throwable);
                }
            }
        });
    }

    /**
     * Writes review, sdk_version, placement and type into the caller's JsonObject in place and
     * posts it as JSON; addProperty replaces an existing key, so calling again on the same object
     * overwrites these four fields and adds no duplicates.
     */
    public void getOfferWallList(JsonObject requestParams, boolean reportTime) {
        requestParams.addProperty("review", AppState.reviewMode);
        requestParams.addProperty("sdk_version", "1.3.1");
        requestParams.addProperty("placement", "");
        requestParams.addProperty("type", "offerwall");
        if (reportTime) {
            // Marked just before the request is built, so mLoadDuring covers only the task-list
            // round trip.
            mStartLoadTime = System.currentTimeMillis();
        }
        RequestBody body = RequestBody.create(requestParams.toString(), MediaType.parse("application/json; charset=utf-8"));
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class).getTaskList(body))
                .setObserver(new Observer<OfferListResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) { }

                    @Override
                    public void onNext(@NonNull OfferListResponse response) {
                        // mLoadDuring is set only on success; an unsuccessful answer leaves it at
                        // the zero from the reset.
                        if (response.isSuccess()) {
                            if (reportTime) {
                                mLoadDuring = System.currentTimeMillis() - mStartLoadTime;
                            }
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(0, response);
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(0, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                        t.printStackTrace();
                        if (DebugLog.isDebug()) {
                            DebugLog.print("获取数据出错--> " + t);
                        }
                    }

                    @Override
                    public void onComplete() { }
                })
                .execute();
    }

    /**
     * Reads the audit_switch config and hands the consumer the server's auditSwitch value; every
     * failure path, from an unsuccessful answer to a transport error to an error while building
     * the request, hands it true instead.
     */
    public void getUserConfigure(Consumer<Boolean> responseConsumer) {
        RxHelper.subscribeValue(new RequestCallback<ConfigRequest>() {
            // The request object is created inside doInBackground, so an exception there reaches
            // onError and the consumer still receives true.
            @Override public ConfigRequest doInBackground() { return new ConfigRequest("audit_switch"); }
            @Override
            public void onSuccess(ConfigRequest configRequest) {
                ApiClient.getApiClient()
                        .createService(ApiService.class)
                        .getConfigs(configRequest)
                        .compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .subscribe(response -> {
                            if (ObjectUtils.isNotEmpty(response) && response.isSuccess()) {
                                // If reading response.data.auditSwitch throws, or the consumer
                                // itself throws, the catch hands the consumer true; in the second
                                // case it is called twice.
                                try {
                                    responseConsumer.accept(response.data.auditSwitch);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    responseConsumer.accept(true);
                                }
                            } else {
                                responseConsumer.accept(true);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            responseConsumer.accept(true);
                        });
            }
            @Override
            public void onError(Throwable throwable) {
                // Consumer.accept declares Throwable, so it is wrapped here, and an exception from
                // the consumer is printed rather than thrown out of onError.
                try {
                    responseConsumer.accept(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (DebugLog.isDebug()) {
                    DebugLog.print("获取基础数据出错--> " + throwable);
                }
            }
        });
    }

    /**
     * Chains initApp and the task list with flatMap, so the list request starts only after init
     * answers, and both results and errors reach the one subscriber below.
     */
    public void initAndGetOfferWallList(JsonObject requestParams, boolean reportTime) {
        if (reportTime) {
            mStartInitTime = System.currentTimeMillis();
        }
        // The init body is serialized before the four offer-wall fields are added, so initApp sees
        // only the device params.
        RequestBody initBody = RequestBody.create(requestParams.toString(), MediaType.parse("application/json; charset=utf-8"));
        ApiClient.getApiClient().createService(ApiService.class)
                .initApp(initBody)
                .compose(getLifecycle().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    // Init counts as done only when the response reports success; the link itself
                    // may be empty and the task list is still requested.
                    if (response.isSuccess() && ObjectUtils.isNotEmpty(response)) {
                        if (reportTime) {
                            mInitDuring = System.currentTimeMillis() - mStartInitTime;
                        }
                        // Stores the returned link and marks init done before the task list is
                        // requested. Later loads then go straight to getOfferWallList even if this
                        // list request fails. An answer without a link stores nothing.
                        if (ObjectUtils.isNotEmpty(response.data)) {
                            RewardsPrefs.getRewardsPrefs().put("sp_offer_wall_link_url", response.data);
                            AppState.offerWallLinkLoaded = true;
                        }
                        // The same four fields getOfferWallList adds, written into the same params
                        // object after init.
                        requestParams.addProperty("review", AppState.reviewMode);
                        requestParams.addProperty("sdk_version", "1.3.1");
                        requestParams.addProperty("placement", "");
                        requestParams.addProperty("type", "offerwall");
                        if (reportTime) {
                            mStartLoadTime = System.currentTimeMillis();
                        }
                        RequestBody body = RequestBody.create(requestParams.toString(), MediaType.parse("application/json; charset=utf-8"));
                        // The inner list request is bound to the lifecycle and scheduled the same
                        // way as the init call, so its result also arrives on the main thread.
                        return ApiClient.getApiClient().createService(ApiService.class).getTaskList(body)
                                .compose(getLifecycle().bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                    // A failed init clears the flag and turns into an error, which the
                    // subscriber's error branch reports as failure code 0.
                    AppState.offerWallLinkLoaded = false;
                    return Observable.error(new NullPointerException("初始化未成功"));
                })
                .subscribe(response -> {
                            // An unsuccessful list answer arrives here, not in the error branch,
                            // so it leaves the flag as init set it.
                            if (response.isSuccess()) {
                                if (reportTime) {
                                    mLoadDuring = System.currentTimeMillis() - mStartLoadTime;
                                }
                                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                    mIResponseListener.onResponseSuccess(0, response);
                                }
                            } else {
                                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                    mIResponseListener.onResponseFailure(0, null);
                                }
                            }
                        },
                        throwable -> {
                            // Runs both for a failed init and for a transport error on the
                            // task-list request, so such a list error also clears the flag and the
                            // next load repeats initApp even though a link was stored.
                            AppState.offerWallLinkLoaded = false;
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(0, null);
                            }
                            throwable.printStackTrace();
                            if (DebugLog.isDebug()) {
                                DebugLog.print("获取数据出错--> " + throwable);
                            }
                        });
    }

    /**
     * Example: a start mark of 1000 and a loadingFinishTime of 3400 give mShowDuring of 2400; the
     * other three durations are read only when the delayed action runs, 5000 ms later, not when it
     * is scheduled.
     */
    public void reportLoadTime(long loadingFinishTime) {
        mShowDuring = loadingFinishTime - mStartReportTime;
        RxHelper.scheduleDelayed(5000L, new DelayedAction() {
            @Override
            public void run() {
                if (DebugLog.isDebug()) {
                    DebugLog.print("reportLoadTime", "mInitDataDuring: " + mInitDataDuring);
                    DebugLog.print("reportLoadTime", "mInitDuring: " + mInitDuring);
                    DebugLog.print("reportLoadTime", "mLoadDuring: " + mLoadDuring);
                    DebugLog.print("reportLoadTime", "mShowDuring: " + mShowDuring);
                }
                // Sends all four durations together, tagged with the FRONT_OFFER_WALL load
                // position name, so one report covers a whole front-page offer-wall load.
                ReportTracker.reportLoadTime(mInitDataDuring, mInitDuring, mLoadDuring, mShowDuring, ReportLoadTimeData.LoadPosition.FRONT_OFFER_WALL.name());
            }
        });
    }
}
