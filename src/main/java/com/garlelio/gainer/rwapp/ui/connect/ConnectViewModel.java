/*
 * Builds and sends a feedback request from the two text fields the screen binds to. It picks one
 * of two paths. With an image whose compressed bytes are not empty, feedback uploads the image as
 * a multipart form and then sends the feedback carrying the first returned URL. Otherwise
 * feedback1 sends the feedback directly with an empty imageUrl. Every outcome is reported to the
 * single ResponseCallback set by bindListener, always as (0, null). If no listener is bound,
 * results are dropped silently.
 */
package com.garlelio.gainer.rwapp.ui.connect;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.utils.BitmapUtils;

import util.AppContext;
import util.DebugLog;

import app.reward.AppExecutors;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;
import network.ResponseCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;

import request.FeedbackRequest;

import result.ApiResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ConnectViewModel extends BaseViewModel {

    /**
     * Stays null until bindListener is called, and each report is guarded by an
     * ObjectUtils.isNotEmpty check.
     */
    private ResponseCallback mIResponseListener;

    /**
     * Both fields are read once, at the moment beforeFeedback builds the request. Later edits do
     * not affect a submission already running.
     */
    public ObservableField<String> mFeedbackContent = new ObservableField<>();
    public ObservableField<String> mFeedbackContact = new ObservableField<>();

    public ConnectViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs on the disk executor because compressing reads and encodes the image. Network calls are
     * handed back to the main executor. When the ObjectUtils.isEmpty check matches the URI or the compressed
     * bytes, no upload is made and feedback is sent with an empty imageUrl.
     */
    public void beforeFeedback(Uri imgUri, String questionId) {
        AppExecutors executors = new AppExecutors();
        executors.getDiskExecutor().execute(() -> {
            try {
                // The constructor takes contact first, then content, then the question id.
                FeedbackRequest feedbackRequest = new FeedbackRequest(mFeedbackContact.get(), mFeedbackContent.get(), questionId);
                if (ObjectUtils.isEmpty(imgUri)) {
                    feedbackRequest.imageUrl = "";
                    executors.getMainExecutor().execute(() -> feedback1(feedbackRequest));
                    return;
                }
                byte[] bytes = BitmapUtils.compressToLimitedJpeg(imgUri, AppContext.get());
                if (ObjectUtils.isEmpty(bytes)) {
                    feedbackRequest.imageUrl = "";
                    executors.getMainExecutor().execute(() -> feedback1(feedbackRequest));
                    return;
                }
                RequestBody iconBody = RequestBody.create(bytes, MediaType.parse("image/*"));
                // A single form part named "files" with the file name "feedbackImg" carries the
                // compressed bytes.
                RequestBody requestBody = new MultipartBody.Builder()
                        .addFormDataPart("files", "feedbackImg", iconBody)
                        .setType(MultipartBody.FORM)
                        .build();

                // The request body is built off the main thread, and only the network call is
                // started from the main executor.
                executors.getMainExecutor().execute(() -> feedback(requestBody, feedbackRequest));

            } catch (Exception e) {
                e.printStackTrace();
                // Reported on the main thread, like the results: the screen touches its views.
                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                    executors.getMainExecutor().execute(() -> mIResponseListener.onResponseFailure(0, null));
                }
            }
        });

    }

    public void bindListener(ResponseCallback iResponseListener) {
        mIResponseListener = iResponseListener;
    }

    public void feedback(RequestBody body, FeedbackRequest feedbackRequest) {
        // The upload uses the community client while the feedback itself uses the API client. Both
        // steps are bound to the lifecycle, run on the io scheduler and deliver on the main
        // thread.
        ApiClient.getCommunityClient().createService(ApiService.class)
                .uploadFile(body)
                .compose(getLifecycle().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(uploadResult -> {
                    if (uploadResult.isSuccess() && ObjectUtils.isNotEmpty(uploadResult.data)) {
                        // Only the first uploaded file's URL is used. If data held two entries,
                        // the second would be ignored.
                        feedbackRequest.imageUrl = uploadResult.data.get(0).url;
                        return ApiClient.getApiClient().createService(ApiService.class)
                                .sendFeedback(feedbackRequest)
                                .compose(getLifecycle().bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    } else {
                        // The error ends the chain, so sendFeedback is never called; the error
                        // handler below reports the failure.
                        return Observable.error(new NullPointerException("upload image failed"));
                    }
                })
                .subscribe(
                        apiResult -> {
                            // Success requires isSuccess plus the ObjectUtils.isNotEmpty check on the result.
                            if (apiResult.isSuccess() && ObjectUtils.isNotEmpty(apiResult)) {
                                //请求成功
                                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                    // Reached only after both the upload and the feedback send
                                    // succeed.
                                    mIResponseListener.onResponseSuccess(0, null);
                                }
                            } else {
                                if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                    // The server answered but did not report success, so this
                                    // counts as a failure just like an error.
                                    mIResponseListener.onResponseFailure(0, null);
                                }
                            }

                        }, throwable -> {
                            // Upload failures, network errors and sendFeedback errors all land
                            // here and produce the same failure report.
                            DebugLog.log("feedback: " + throwable);
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(0, null);
                            }

                        }
                );
    }

    /**
     * Used when there is no image to upload. RequestCall ties the call to the view model's
     * lifecycle and subscribes when execute runs.
     */
    public void feedback1(FeedbackRequest feedbackRequest) {
        RequestCall.create()
                .setLifecycleProvider(getLifecycle())
                .setObservable(ApiClient.getApiClient().createService(ApiService.class)
                        .sendFeedback(feedbackRequest))
                .setObserver(new Observer<ApiResult>() {
                    // The Disposable is not stored, so this observer never cancels the call
                    // itself.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ApiResult apiResult) {
                        // Unlike feedback, success here depends only on isSuccess.
                        if (apiResult.isSuccess()) {
                            //请求成功
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseSuccess(0, null);
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                                mIResponseListener.onResponseFailure(0, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
                            mIResponseListener.onResponseFailure(0, null);
                        }
                        // The failure is reported before the stack trace is printed.
                        e.printStackTrace();
                    }

                    // Nothing happens on completion because onNext has already reported the
                    // outcome.
                    @Override
                    public void onComplete() {
                    }


                }).execute();
    }

}
