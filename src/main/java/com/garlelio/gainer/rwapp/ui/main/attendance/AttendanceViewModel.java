/*
 * Fetches the daily attendance task list and two remote calls whose answers go to caller-supplied
 * callbacks: a random contact id for a given app package, and whether a task completion post
 * succeeded. Each call builds its request in doInBackground, and the HTTP call itself runs on the
 * io scheduler with results delivered on the main thread, bound to the lifecycle. The three timing
 * fields and the isReport flag link reqAttendanceData to reportLoadTime: the request records start
 * and load times, and the first reportLoadTime call computes the show time and sends both
 * durations once, six seconds later.
 */
package com.garlelio.gainer.rwapp.ui.main.attendance;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.basemvvm.SingleLiveEvent;
import com.garlelio.gainer.rwapp.model.reponse.AttendanceResponse;
import com.garlelio.gainer.rwapp.model.request.ReportLoadTimeData;

import app.reward.ReportTracker;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Consumer;

import network.ApiClient;
import network.ApiService;

import util.DebugLog;
import util.DelayedAction;
import util.RequestCallback;

import result.ApiResult;

import response.UserInfoResponse;

import request.ConfigRequest;
import request.PjRequest;
import request.PostRequest;

import java.util.Random;

@SuppressLint("CheckResult")
public class AttendanceViewModel extends BaseViewModel {

    /**
     * Wall-clock milliseconds when the daily task request was sent; it is set only while isReport
     * is still true.
     */
    private long mStartReportTime;
    /**
     * Milliseconds from sending the request to a successful response; it stays 0 if the response
     * fails.
     */
    private long mLoadDuring;
    /**
     * Milliseconds from the request start to the endTime given to reportLoadTime.
     */
    private long mShowDuring;
    /**
     * One-shot flag: it starts true and is cleared by the first reportLoadTime call, so timing is
     * recorded and reported at most once per view model.
     */
    private boolean isReport = true;

    /**
     * Zeroes all three timing fields before each new request, so an earlier measurement is never
     * mixed into the next.
     */
    private void initReportData() {
        mStartReportTime = 0;
        mLoadDuring = 0;
        mShowDuring = 0;
    }

    public AttendanceViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Receives the successful daily task response, or null for a failed, unsuccessful or empty
     * result, so observers must handle null.
     */
    private final SingleLiveEvent<AttendanceResponse> mMissionData = new SingleLiveEvent<>();

    public SingleLiveEvent<AttendanceResponse> getMissionData() {
        return mMissionData;
    }

    /**
     * Returns an index in 0 to count minus 1; Random.nextInt throws if count is not positive,
     * which is why callers check size > 0 first.
     */
    private int random(int count) {
        return new Random().nextInt(count);
    }

    /**
     * Asks the server for the "novice_daily_task" config and passes the callback one id picked at
     * random from the list for the package, or "" when nothing can be picked.
     */
    public void getUserConfigure(String packageName, final Consumer<String> callback) {

        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<ConfigRequest>() {

            @Override
            public ConfigRequest doInBackground() {
                return new ConfigRequest("novice_daily_task");
            }

            @Override
            public void onSuccess(ConfigRequest request) {
                ApiClient.getApiClient().createService(ApiService.class)
                        .getConfigs(request).compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {

                        })
                        .subscribe(result -> handleConfigResponse(packageName, callback, result)
                                , throwable -> onConfigError(callback, throwable)
                        );
            }

            // The two package checks are exclusive, so at most one branch calls the callback; for
            // a package matching neither, the callback is not called at all. Example: with three
            // telegramIds, random(3) yields 0, 1 or 2 and that entry is sent.
            private void handleConfigResponse(String pkg, Consumer callback, UserInfoResponse result) throws Throwable {
                if (ObjectUtils.isNotEmpty(result) && result.isSuccess()) {
                    try {
                        if ("org.telegram.messenger".equalsIgnoreCase(pkg)) {
                            int size = result.data.config.telegramIds.size();
                            if (size > 0) {
                                callback.accept(result.data.config.telegramIds.get(random(size)));
                            } else {
                                callback.accept("");
                            }
                        }
                        if ("com.facebook.katana".equalsIgnoreCase(pkg)) {
                            int size = result.data.config.facebookIds.size();
                            if (size > 0) {
                                callback.accept(result.data.config.facebookIds.get(random(size)));
                            } else {
                                callback.accept("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.accept("");
                    }
                } else {
                    callback.accept("");
                }
            }

            public static void onConfigError(Consumer callback, Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                callback.accept("");
            }

            // Consumer.accept is declared to throw Throwable, so it is wrapped here; any failure
            // from the callback is only printed.
            @Override
            public void onError(Throwable t) {
                try {
                    callback.accept("");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.log("获取基础数据出错--> " + t);
                }
            }
        }));

    }

    /**
     * Posts a completion for taskId and reports true only when the server result is non-empty and
     * marked successful, false in every other case, including network errors.
     */
    public void postTask(long taskId, final Consumer<Boolean> callback) {

        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<PostRequest>() {

            @Override
            public PostRequest doInBackground() {
                final PostRequest request = new PostRequest();
                request.taskId = taskId;
                return request;
            }

            @Override
            public void onSuccess(PostRequest request) {
                ApiClient.getApiClient().createService(ApiService.class)
                        .notifyOfferCompletedV1(request).compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {

                        })
                        .subscribe(result -> handleTaskResult(callback, result)
                                , throwable -> onTaskError(callback, throwable)
                        );
            }

            public static void handleTaskResult(Consumer callback, ApiResult result) throws Throwable {
                if (ObjectUtils.isNotEmpty(result) && result.isSuccess()) {
                    callback.accept(true);
                } else {
                    callback.accept(false);
                }
            }

            public static void onTaskError(Consumer callback, Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                callback.accept(false);
            }

            @Override
            public void onError(Throwable t) {
                try {
                    callback.accept(false);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.log("获取基础数据出错--> " + t);
                }
            }
        }));

    }

    /**
     * The first call computes mShowDuring now but reads the fields only when the delayed action
     * runs six seconds later. Example: start 1000, response 1300 and endTime 1800 give load 300
     * and show 800. A reqAttendanceData call within those six seconds runs initReportData and
     * zeroes both values before they are sent. Later calls return at once.
     */
    public void reportLoadTime(long endTime, boolean isNovice) {
        if (!isReport) return;
        isReport = false;
        String position = isNovice ? ReportLoadTimeData.LoadPosition.ATTENDANCE_NOVICE.name() : ReportLoadTimeData.LoadPosition.ATTENDANCE_DAILY.name();
        mShowDuring = (endTime - mStartReportTime);
        RxHelper.scheduleDelayed(6000, new DelayedAction() {
            @Override
            public void run() {

                if (DebugLog.isEnabled()) {
                    DebugLog.logWithTag("reportLoadTime", "mLoadDuring: " + mLoadDuring);
                    DebugLog.logWithTag("reportLoadTime", "mShowDuring: " + mShowDuring);
                }

                ReportTracker.reportLoadTime(0, 0,
                        mLoadDuring, mShowDuring, position);

            }
        });
    }

    public void reqAttendanceData() {
        initReportData();

        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<PjRequest>() {

            @Override
            public PjRequest doInBackground() {
                return new PjRequest();
            }

            @Override
            public void onSuccess(PjRequest request) {
                // 统计耗时
                if (isReport) mStartReportTime = System.currentTimeMillis();
                ApiClient.getApiClient().createService(ApiService.class)
                        .getDailyTasks(request).compose(getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {

                        })
                        .subscribe(result -> handleResponse(result)
                                , throwable -> handleFailure(throwable)
                        );
            }

            // The load time is captured before the LiveData is set, so it covers only network and
            // parsing, not the observers' work.
            private void handleResponse(AttendanceResponse result) throws Throwable {
                if (ObjectUtils.isNotEmpty(result) && result.isSuccess()) {
                    // 统计耗时
                    if (isReport)
                        mLoadDuring = System.currentTimeMillis() - mStartReportTime;
                    mMissionData.setValue(result);
                } else {
                    mMissionData.setValue(null);
                }
            }

            private void handleFailure(Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                mMissionData.setValue(null);
            }

            @Override
            public void onError(Throwable t) {
                mMissionData.setValue(null);
                if (DebugLog.isEnabled()) {
                    DebugLog.log("获取基础数据出错--> " + t);
                }
            }
        }));

    }


}
