/*
 * Fetches the publisher config through the SDK init request and keeps it in memory. Only one
 * request is in flight at a time, tracked by request. A failure counts a retry, schedules the next
 * attempt with quadratic backoff and registers a connectivity receiver. A success clears the
 * backoff, unregisters the receiver, stores the user ID and flags, and notifies the listener.
 * scheduleRetry, restartLoading and scheduleDeferredLoad start loads again, each skipping or
 * resetting according to config, request, retryDisposable and retryCount.
 */
package app.fenreria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.fenreria.sdk.NetworkUtils;
import com.fenreria.sdk.PublisherInfo;
import com.fenreria.sdk.RequestHandle;
import com.fenreria.sdk.ResultListener;
import com.fenreria.sdk.SdkInitRequest;
import com.fenreria.sdk.SdkInitialization;
import com.fenreria.sdk.AnalyticsEvent;
import com.fenreria.sdk.StatsManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ConfigLoader {
    public final Context context;
    public final SdkConfig sdkConfig;
    public final Listener listener;
    /**
     * Null until the first successful response; hasConfig is this null check.
     */
    public PublisherInfo config;
    /**
     * Non-null while a request is in flight. loadConfig does nothing while it is set, so
     * overlapping calls make only one request.
     */
    public RequestHandle request;
    /**
     * The pending backoff timer, if any. restartLoading and scheduleDeferredLoad do nothing while
     * it is non-null.
     */
    public Disposable retryDisposable;
    /**
     * Counts the failures since the last resetRetry and sets the backoff delay.
     */
    public int retryCount = 0;
    /**
     * Held while receiverRegistered is read or changed.
     */
    public final Object lock = new Object();
    public boolean receiverRegistered = false;
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when connectivity is back, the app is in the foreground, and no config is
            // held or being requested. restartLoading also requires that no timer is pending.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && NetworkUtils.isNetworkConnected(context)) {
                AppLifecycleTracker tracker = AdSdk.getInstance().getLifecycleTracker();
                if (tracker != null && tracker.isForeground() && !ConfigLoader.this.hasConfig() && !ConfigLoader.this.isRequesting()) {
                    ConfigLoader.this.restartLoading();
                }
            }
        }
    };

    public interface Listener {
        void onLoaded();
    }

    public ConfigLoader(Context context, SdkConfig sdkConfig, Listener listener) {
        this.context = context;
        this.sdkConfig = sdkConfig;
        this.listener = listener;
    }

    public PublisherInfo getConfig() {
        return this.config;
    }

    public boolean hasConfig() {
        return this.config != null;
    }

    public final boolean isRequesting() {
        return this.request != null;
    }

    public void loadConfig() {
        if (this.request == null) {
            this.request = SdkInitRequest.initSdk(this.sdkConfig.getAppKey(), this.sdkConfig.getAppSecret(), SdkConstants.gaid, new ResultListener<PublisherInfo>() {
                @Override
                public void onResult(PublisherInfo info) {
                    // request is cleared first, so a later loadConfig can start a new request.
                    ConfigLoader.this.request = null;
                    ConfigLoader.this.config = info;
                    ConfigLoader.this.resetRetry();
                    ConfigLoader.this.unregisterNetworkReceiver();
                    // The UID from the server replaces the installation-based user ID stored
                    // during device info loading.
                    DeviceUtils.saveUserId(ConfigLoader.this.context, info.getUid());
                    SdkConstants.publisherFlag = info.getPublisherFlag();
                    SdkConstants.interstitialSkipTime = info.getInterstitialSkipTime();
                    // The listener is notified only after the config and the flags are stored.
                    ConfigLoader.this.listener.onLoaded();
                    StatsManager.saveEvents(new AnalyticsEvent[]{new SdkInitialization(true, 0, null, null)});
                }

                @Override
                public void onError(int code, String message, String detail) {
                    FenreRiaLog.error("FenreRia", "init failed: " + code + ", " + detail);
                    ConfigLoader.this.request = null;
                    // Each failure raises the count, so successive failures wait 10, 40 and then
                    // 90 seconds.
                    ConfigLoader.this.retryCount = ConfigLoader.this.retryCount + 1;
                    ConfigLoader.this.scheduleRetry();
                    ConfigLoader.this.registerNetworkReceiver();
                    StatsManager.saveEvents(new AnalyticsEvent[]{new SdkInitialization(false, code, message, detail)});
                }
            });
        }
    }

    /**
     * Acts only from an idle state with no pending timer. Resetting the count to 0 makes
     * scheduleRetry load at once.
     */
    public final synchronized void restartLoading() {
        if (!hasConfig() && !isRequesting() && this.retryDisposable == null) {
            resetRetry();
            scheduleRetry();
        }
    }

    public void scheduleRetry() {
        // Any pending timer is cancelled first, so at most one retry is pending.
        Disposable disposable = this.retryDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        // Quadratic backoff in seconds: 0, 10, 40, 90, ...
        int delay = ((int) Math.pow(this.retryCount, 2.0d)) * 10;
        if (delay > 0) {
            // Observable.timer emits on RxJava's computation scheduler by default, so the delayed
            // loadConfig runs off the main thread.
            this.retryDisposable = Observable.timer(delay, TimeUnit.SECONDS).subscribe(tick -> onRetryTimer(tick));
            return;
        }
        // A delay of 0, meaning no failures since the last reset, loads immediately.
        loadConfig();
    }

    public void resetRetry() {
        this.retryCount = 0;
        Disposable disposable = this.retryDisposable;
        if (disposable != null) {
            disposable.dispose();
            this.retryDisposable = null;
        }
    }

    /**
     * The timer reference is cleared before loading, so restartLoading and scheduleDeferredLoad no
     * longer see a pending retry.
     */
    private synchronized void onRetryTimer(Long tick) {
        this.retryDisposable = null;
        loadConfig();
    }

    public void scheduleDeferredLoad() {
        if (!hasConfig() && !isRequesting() && this.retryDisposable == null) {
            // restartLoading checks the same conditions again when the post runs 200 ms later,
            // since a request may have started in the meantime.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigLoader.this.restartLoading();
                }
            }, 200L);
        }
    }

    public final void unregisterNetworkReceiver() {
        synchronized (this.lock) {
            if (this.receiverRegistered) {
                // unregisterReceiver throws for a receiver that is not registered, hence the flag
                // check.
                this.context.unregisterReceiver(this.connectivityReceiver);
            }
        }
    }

    public final void registerNetworkReceiver() {
        synchronized (this.lock) {
            if (!this.receiverRegistered) {
                // The flag is set under the lock before registering, so repeated failures register
                // the receiver only once.
                this.receiverRegistered = true;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.context.registerReceiver(this.connectivityReceiver, intentFilter);
            }
        }
    }
}
