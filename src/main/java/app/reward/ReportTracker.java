/*
 * Sends analytics events to the stat endpoint. Each report method builds, in
 * RequestCallback.doInBackground, a ReportRequest holding one ReportItem, stamped with the stored
 * product, a type, an event name and the current time. It then hands the callback to
 * RxHelper.subscribeValue. onSuccess passes the built request to sendReport, which posts it; every
 * onError is empty, so a failed report is dropped.
 */
package app.reward;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.model.request.ReportAdData;
import com.garlelio.gainer.rwapp.model.request.ReportLoadTimeData;
import com.garlelio.gainer.rwapp.model.request.ReportPushData;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observer;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;

import util.RequestCallback;

import result.ApiResult;
import model.ReportRequest;

import payload.EmulatorCheckData;

public class ReportTracker {

    /**
     * Fire-and-forget: the response value is ignored, errors are only printed, and nothing
     * retries.
     */
    public static void sendReport(ReportRequest request) {
        RequestCall.create()
                .setObservable(ApiClient.getStatClient()
                        .createService(ApiService.class)
                        .sendStat(request))
                .setObserver(new Observer<ApiResult>() {
                    @Override public void onError(@NonNull Throwable e) { e.printStackTrace(); }
                    @Override public void onNext(@NonNull ApiResult value) { }
                    @Override public void onComplete() { }
                    @Override public void onSubscribe(@NonNull Disposable d) {}
                })
                .execute();
    }

    public static void reportAd(String eventName, String adSource, String adPlacement, String adExtra) {
        RequestCallback<ReportRequest> callback = new RequestCallback<ReportRequest>() {
            @Override
            public ReportRequest doInBackground() {
                ReportRequest request = new ReportRequest();
                ReportAdData data = new ReportAdData(adSource, adPlacement, adExtra);
                // The event timestamp and the item timestamp come from separate currentTimeMillis
                // calls, so they can differ by a few milliseconds.
                ReportRequest.ReportEvent event = new ReportRequest.ReportEvent(System.currentTimeMillis(), data);
                ReportRequest.ReportItem item = new ReportRequest.ReportItem();
                item.product = RewardsPrefs.getRewardsPrefs().getString("sp_user_product");
                // Ad events share the type stat_ad and are told apart only by the caller's
                // eventName.
                item.type = "stat_ad";
                item.eventName = eventName;
                item.timestamp = System.currentTimeMillis();
                item.event = event;
                List<ReportRequest.ReportItem> items = new ArrayList<>();
                items.add(item);
                request.items = items;
                return request;
            }

            @Override
            public void onSuccess(ReportRequest result) { sendReport(result); }

            @Override
            public void onError(Throwable throwable) { }
        };
        RxHelper.subscribeValue(callback);
    }

    public static void reportLoadTime(long startTime, long loadTime, long showTime, long endTime, String tag) {
        RequestCallback<ReportRequest> callback = new RequestCallback<ReportRequest>() {
            @Override
            public ReportRequest doInBackground() {
                ReportRequest request = new ReportRequest();
                // The four times go into ReportLoadTimeData unchanged; no durations are computed
                // from them here.
                ReportLoadTimeData data = new ReportLoadTimeData(startTime, loadTime, showTime, endTime, tag);
                ReportRequest.ReportEvent event = new ReportRequest.ReportEvent(System.currentTimeMillis(), data);
                ReportRequest.ReportItem item = new ReportRequest.ReportItem();
                item.product = RewardsPrefs.getRewardsPrefs().getString("sp_user_product");
                // Load-time reports always use type load with event name show_during.
                item.type = "load";
                item.eventName = "show_during";
                item.timestamp = System.currentTimeMillis();
                item.event = event;
                List<ReportRequest.ReportItem> items = new ArrayList<>();
                items.add(item);
                request.items = items;
                return request;
            }

            @Override
            public void onSuccess(ReportRequest result) { sendReport(result); }

            @Override
            public void onError(Throwable throwable) { }
        };
        RxHelper.subscribeValue(callback);
    }

    public static void reportEmulatorCheck() {
        RequestCallback<ReportRequest> callback = new RequestCallback<ReportRequest>() {
            @Override
            public ReportRequest doInBackground() {
                // The emulator checks, including the PackageManager dial lookup, run inside
                // doInBackground.
                String checkResult = DeviceInfo.checkEmulator();
                // nothing to report on a real device
                if (TextUtils.isEmpty(checkResult)) return null;

                ReportRequest request = new ReportRequest();
                EmulatorCheckData data = new EmulatorCheckData(checkResult);
                ReportRequest.ReportEvent event = new ReportRequest.ReportEvent(System.currentTimeMillis(), data);
                ReportRequest.ReportItem item = new ReportRequest.ReportItem();
                item.product = RewardsPrefs.getRewardsPrefs().getString("sp_user_product");
                // Emulator hits reuse type load and are told apart from load-time reports by the
                // event name check_emulator.
                item.type = "load";
                item.eventName = "check_emulator";
                item.timestamp = System.currentTimeMillis();
                item.event = event;
                List<ReportRequest.ReportItem> items = new ArrayList<>();
                items.add(item);
                request.items = items;
                return request;
            }

            // Skips sending when the result is null, which is what doInBackground returns when no
            // emulator hint was found.
            @Override
            public void onSuccess(ReportRequest result) { if (result != null) sendReport(result); }

            @Override
            public void onError(Throwable throwable) { }
        };
        RxHelper.subscribeValue(callback);
    }

    /**
     * This is the only report that also gives the message id to ReportEvent itself. Callers pass
     * it as extra (it becomes msg_id); messageId becomes the page.
     */
    public static void reportPush(int pushType, int action, String messageId, String extra) {
        RequestCallback<ReportRequest> callback = new RequestCallback<ReportRequest>() {
            @Override
            public ReportRequest doInBackground() {
                ReportRequest request = new ReportRequest();
                // pushType, action and messageId are passed through exactly as given; no range
                // check happens here.
                ReportPushData data = new ReportPushData(pushType, action, messageId, extra);
                ReportRequest.ReportEvent event = new ReportRequest.ReportEvent(System.currentTimeMillis(), data, extra);
                ReportRequest.ReportItem item = new ReportRequest.ReportItem();
                item.product = RewardsPrefs.getRewardsPrefs().getString("sp_user_product");
                // Push reports always use type push with event name push_action.
                item.type = "push";
                item.eventName = "push_action";
                item.timestamp = System.currentTimeMillis();
                item.event = event;
                List<ReportRequest.ReportItem> items = new ArrayList<>();
                items.add(item);
                request.items = items;
                return request;
            }

            @Override
            public void onSuccess(ReportRequest result) { sendReport(result); }

            @Override
            public void onError(Throwable throwable) { }
        };
        RxHelper.subscribeValue(callback);
    }
}
