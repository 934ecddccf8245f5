/*
 * Makes three network calls for the ad screens and reports their outcomes through callbacks, not
 * through observable state. Two of them get their request object through RxHelper.subscribeValue
 * with a RequestCallback: doInBackground builds the request, onSuccess posts the request it is
 * given through ApiService, and the subscription goes into the composite disposable. Each network
 * stream is bound with getLifecycle().bindToLifecycle(), subscribed on the io scheduler and
 * observed on the Android main thread, so every result consumer runs on the main thread. Failures
 * become fallback values instead of errors: an empty string for the token and true for the audit
 * switch.
 */
package com.garlelio.gainer.rwapp.ui.web.spin;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.utils.ad.AdType;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.functions.Consumer;

import network.ApiClient;
import network.ApiService;

import util.DebugLog;
import util.RequestCallback;

import request.OfferCompletedRequest;
import request.ConfigRequest;
import request.PjRequest;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

@SuppressLint("CheckResult")
public class AdViewModel extends BaseViewModel {

    public AdViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Gives consumer the token string from notifyOfferCompletedTokenV2. It gives an empty string
     * instead when building the request fails, when the response is empty or unsuccessful, or when
     * the call errors.
     */
    public void getFenreRiaToken(Consumer<String> consumer) {
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<PjRequest>() {
            @Override
            public void onSuccess(PjRequest pjRequest) {
                ApiClient.getApiClient()
                        .createService(ApiService.class)
                        .notifyOfferCompletedTokenV2(pjRequest)
                        .compose(AdViewModel.this.getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> { })
                        .subscribe(response -> {
                                    // A null or empty response and a response whose isSuccess() is
                                    // false are handled the same way; both give the empty-string
                                    // fallback.
                                    if (ObjectUtils.isNotEmpty(response) && response.isSuccess()) {
                                        consumer.accept(response.data);
                                    } else {
                                        consumer.accept("");
                                    }
                                },
                                e -> {
                                    e.printStackTrace();
                                    consumer.accept("");
                                });
            }

            @Override
            public void onError(Throwable throwable) {
                // RxJava's Consumer.accept may throw any Throwable, and this onError override
                // declares none, so the call is wrapped rather than letting the exception escape.
                try {
                    consumer.accept("");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.logError("获取基础数据出错--> " + throwable);
                }
            }

            @Override
            public PjRequest doInBackground() {
                return new PjRequest();
            }
        }));
    }

    /**
     * Reads the audit_switch config and gives its auditSwitch value to consumer. Every failure
     * path falls back to Boolean.TRUE: an empty or unsuccessful response, a network error, or an
     * exception while reading response.data.
     */
    public void getUserConfigure(Consumer<Boolean> consumer) {
        ApiClient.getApiClient()
                .createService(ApiService.class)
                .getConfigs(new ConfigRequest("audit_switch"))
                .compose(getLifecycle().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> { })
                .subscribe(response -> {
                            if (ObjectUtils.isNotEmpty(response) && response.isSuccess()) {
                                // If response.data is null, the field access throws and the catch
                                // turns that into the TRUE fallback. An exception thrown by the
                                // consumer itself also lands here, so the consumer is then called
                                // a second time with TRUE.
                                try {
                                    consumer.accept(response.data.auditSwitch);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    consumer.accept(Boolean.TRUE);
                                }
                            } else {
                                consumer.accept(Boolean.TRUE);
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            consumer.accept(Boolean.TRUE);
                        });
    }

    /**
     * Reports a completed rewarded ad for userId. The result is only logged, so the caller gets no
     * feedback on success or failure.
     */
    public void postFenreRiaCompleted(String userId, String adType) {
        addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<OfferCompletedRequest>() {
            @Override
            public void onSuccess(OfferCompletedRequest request) {
                ApiClient.getApiClient()
                        .createService(ApiService.class)
                        .notifyOfferCompletedV2(request)
                        .compose(AdViewModel.this.getLifecycle().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> { })
                        .subscribe(result -> {
                                    if (DebugLog.isEnabled()) {
                                        DebugLog.logInfo("post ok: " + result.getMessage());
                                    }
                                },
                                e -> {
                                    e.printStackTrace();
                                    if (DebugLog.isEnabled()) {
                                        DebugLog.logError(e);
                                    }
                                });
            }

            @Override
            public void onError(Throwable throwable) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logError("获取基础数据出错--> " + throwable);
                }
            }

            @Override
            public OfferCompletedRequest doInBackground() {
                OfferCompletedRequest request = new OfferCompletedRequest();
                // Matches the ad type name case-insensitively. For example, "max_reward" equals
                // AdType.MAX_REWARD.name() and sets "max_video". A name that matches neither
                // constant leaves request.type at whatever a new OfferCompletedRequest holds.
                if (adType.equalsIgnoreCase(AdType.FENRERIA_REWARD.name())) {
                    request.type = "fenreria_video";
                } else if (adType.equalsIgnoreCase(AdType.MAX_REWARD.name())) {
                    request.type = "max_video";
                }
                request.userId = userId;
                return request;
            }
        }));
    }

}
