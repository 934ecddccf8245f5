/*
 * Loads a popup banner ad for one placement and shows it as a full-screen page. load runs one
 * attempt at a time. If the SDK is not initialized, load starts initialization, arms a 120-second
 * timeout and waits for the state listener, whose onInitialized restarts the load; otherwise it
 * arms the timeout and queries AdApi directly. The query result, the query error or the timeout
 * ends the attempt through notifySuccess or notifyError. These clear the loading flag, drop the
 * timer and the SDK listener, then tell the AdListener, passing an AdUnit built for the same
 * placement. show opens PopupBannerActivity with the stored URL once data exists.
 */
package app.ads;

import android.content.Context;
import android.webkit.URLUtil;

import app.fenreria.ActivityLauncher;
import app.fenreria.FenreRiaLog;
import app.fenreria.AdSdk;
import app.fenreria.AdStateListener;
import app.bean.PopupBannerBean;

import com.fenreria.sdk.AdApi;
import com.fenreria.sdk.RequestHandle;
import com.fenreria.sdk.ResultListener;
import com.fenreria.sdk.interactive.PopupBannerActivity;

import core.ErrorInfo;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import rewardedads.AdUnit;

public class PopupBannerAd implements AdController {

    private final String placement;
    /**
     * Passed to every listener callback as the AdUnitInfo for this placement.
     */
    private final AdUnit delegate;

    /**
     * True from startLoading until success, error or timeout; the result, error, timeout and init
     * callbacks all check it and drop anything that arrives after the attempt has ended.
     */
    private boolean loading = false;
    private RequestHandle request;
    /**
     * Holds only a validated response; cleared at the start of each load, so isReady is false
     * while loading.
     */
    private PopupBannerBean adData;
    private Disposable timeoutSubscription;
    private AdListener listener;

    public PopupBannerAd(String pmt) {
        placement = pmt;
        delegate = new AdUnit(pmt);
    }

    @Override
    public synchronized void load() {
        // A load call during a running attempt is logged and ignored; it does not restart the
        // timeout.
        if (isLoading()) {
            FenreRiaLog.error("PopupBannerAd", "loadAd, is loading, skip.");
            return;
        }

        startLoading();
    }

    @Override
    public void setListener(AdListener adListener) {
        listener = adListener;
    }

    private boolean isLoading() {
        return loading;
    }

    private void startLoading() {
        adData = null;
        loading = true;

        // With the SDK uninitialized, the request waits for onInitialized, but the timer already
        // runs, so an init that never finishes still ends in TIMEOUT.
        if (!AdSdk.isInitialized()) {
            AdSdk.getInstance().init();

            startTimeout();
            AdSdk.getInstance().addStateListener(sdkCallback);
            return;
        }

        startTimeout();
        requestAd(AdSdk.getInstance().getContext(), placement);
    }

    private void startTimeout() {
        // Disposing first keeps at most one timer pending for this ad.
        disposeTimeout();

        // Fires once after 120 s on the main thread; onTimeout ignores it if the attempt already
        // finished.
        timeoutSubscription = Observable
                .timer(120L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeout);
    }

    private void disposeTimeout() {
        if (timeoutSubscription != null) {
            timeoutSubscription.dispose();
            timeoutSubscription = null;
        }
    }

    private void onTimeout(Long aLong) {
        if (!isLoading()) {
            return;
        }

        loading = false;
        // The timer has already fired, so only the reference is dropped rather than disposed.
        timeoutSubscription = null;
        AdSdk.getInstance().removeStateListener(sdkCallback);
        cancelRequest();

        // TIMEOUT is reported only when no ad data has been stored.
        if (!hasAdData()) {
            notifyError(AdError.TIMEOUT);
        }
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private void requestAd(Context context, String placement) {
        // While a query is still outstanding no second one is sent; its callbacks serve the
        // current attempt, because they check only the loading flag.
        if (request != null) {
            return;
        }

        request = AdApi.queryPopupBanner(context, placement, new ResultListener<PopupBannerBean>() {
            @Override
            public void onResult(PopupBannerBean result) {
                if (!isLoading()) {
                    return;
                }
                // Only a non-null result with an http or https URL counts as loaded; anything else
                // fails with code 5003.
                if (result == null || !(URLUtil.isHttpUrl(result.getUrl()) || URLUtil.isHttpsUrl(result.getUrl()))) {
                    FenreRiaLog.error("PopupBannerAd", "Data format error");
                    AdError details = new AdError(5003, "Data format is not standardized");
                    notifyError(details);
                } else {
                    adData = result;
                    notifySuccess();
                }

                request = null;
            }

            @Override
            public void onError(int code, String message, String errorBody) {
                if (!isLoading()) {
                    return;
                }
                FenreRiaLog.error("PopupBannerAd", "fetch data failed, please check the network");
                request = null;

                AdError details;
                // Error codes map as follows: -1000 becomes 5003, positive codes pass through with
                // the server message, and zero or other negatives become 5005. For example, code
                // 404 yields AdError(404, message) and code 0 yields AdError(5005, "Request Error:
                // 0").
                if (code == -1000) {
                    details = new AdError(5003, "Request Error: " + code);
                } else if (code > 0) {
                    details = new AdError(code, message);
                } else {
                    details = new AdError(5005, "Request Error: " + code);
                }

                notifyError(details);
            }
        });
    }

    private void notifySuccess() {
        loading = false;
        disposeTimeout();
        // The SDK listener is removed on every outcome, so a later init callback cannot restart a
        // finished load.
        AdSdk.getInstance().removeStateListener(sdkCallback);

        if (listener != null) {
            listener.onLoaded(delegate);
        }
    }

    protected void notifyError(ErrorInfo details) {
        loading = false;
        disposeTimeout();
        AdSdk.getInstance().removeStateListener(sdkCallback);

        if (listener != null) {
            listener.onFailed(delegate, details);
        }
    }

    @Override
    public boolean isReady() {
        return hasAdData();
    }

    protected boolean hasAdData() {
        return adData != null;
    }

    @Override
    public void show() {
        // show does nothing unless the SDK is initialized and a load has succeeded. It leaves
        // adData in place, so the same banner can be shown again.
        if (!AdSdk.isInitialized()) {
            FenreRiaLog.warn("PopupBannerAd", "show, SDK is not initialized.");
            return;
        }

        if (!hasAdData()) {
            FenreRiaLog.warn("PopupBannerAd", "show, Ad is not loaded.");
            return;
        }

        Context context = AdSdk.getInstance().getContext();
        ActivityLauncher.start(
                context,
                PopupBannerActivity.createIntent(context, adData.getUrl(), true)
        );
    }

    /**
     * Registered only while waiting for init. On init it disposes the current timer and calls
     * startLoading again, which now takes the initialized branch and arms a fresh 120-second timer
     * before querying.
     */
    private final AdStateListener sdkCallback = new AdStateListener() {
        @Override
        public void onInitialized() {
            if (!isLoading()) {
                return;
            }

            disposeTimeout();
            startLoading();
        }
    };

}
