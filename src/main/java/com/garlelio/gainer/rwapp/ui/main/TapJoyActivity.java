/*
 * Abstract base activity that connects the Tapjoy SDK when data initialisation runs, then keeps a
 * "homepage" offerwall placement loaded for subclasses to show through showTapjoyAd. Connection
 * state lives in AppState.tapjoyConnected. Readiness lives in a static flag that placement
 * callbacks set on content ready and clear on a new request, a failed request, empty content or
 * dismissal. Dismissing the offerwall starts a fresh content request at once, and a finished video
 * triggers a currency balance query whose answer is only logged. A positive login uid is passed to
 * Tapjoy as the user ID.
 */
package com.garlelio.gainer.rwapp.ui.main;

import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import util.DebugLog;

import app.reward.AppState;
import app.reward.RewardsPrefs;

import app.widget2.ToastHelper;

/**
 * 功能: tapjoy 回调 activity
 **/
public abstract class TapJoyActivity<V extends ViewDataBinding, VM extends BaseViewModel>
        extends AdActivity<V, VM>
        implements TJGetCurrencyBalanceListener, TJPlacementVideoListener {

    /**
     * Tapjoy base activity. It connects once per process state in AppState.tapjoyConnected, keeps one
     * offerwall placement, and listens to its video events.
     */
    private TJPlacement mOfferWallPlacement;
    /**
     * Records that a user ID was given to Tapjoy, so showTapjoyAd keeps retrying
     * setTJUserIdentifier until a login uid exists.
     */
    private boolean isTJIdentifier = false;
    /**
     * Static, so every instance of every subclass shares it, and the latest placement callback
     * from any of them decides its value.
     */
    private static boolean TAPJOY_READY;

    /**
     * If AppState already says connected, it skips the connect and only requests a placement.
     * onConnectFailure resets the flag to false, so the next onInitData tries to connect again.
     */
    private void connectTapjoy() {
        if (AppState.tapjoyConnected) {
            requestPlacement();
            return;
        }

        Hashtable<String, Object> connectFlags = new Hashtable<>();

        // The SDK's logging option follows DebugLog's enabled state.
        if (DebugLog.isEnabled()) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        } else {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        }

        // Connect with the Tapjoy server.
        Tapjoy.setActivity(this);
        // On success the shared flag is set before the first placement request, so later
        // activities go straight to requestPlacement.
        Tapjoy.connect(this, "YOUR_TAPJOY_SDK_KEY", connectFlags, new TJConnectListener() {

            @Override
            public void onConnectSuccess() {
                // Tapjoy has finished connecting.
                AppState.tapjoyConnected = true;

                setTJUserIdentifier();

                // make a request for an offerwall placement
                requestPlacement();
            }

            @Override
            public void onConnectFailure() {
                AppState.tapjoyConnected = false;
            }
        });
    }

    /**
     * A missing login uid reads as 0 and is skipped, which leaves isTJIdentifier false so
     * showTapjoyAd calls this again.
     */
    private void setTJUserIdentifier() {
        long uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0);
        if (uid > 0) {
            isTJIdentifier = true;
            Tapjoy.setUserID(String.valueOf(uid));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the video listener so the placement no longer calls back into this destroyed
        // activity.
        if (mOfferWallPlacement != null) {
            mOfferWallPlacement.setVideoListener(null);
            mOfferWallPlacement = null;
        }
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("currencyName: " + currencyName + ", balance: " + balance);
        }
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("getCurrencyBalance error: " + error);
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        connectTapjoy();
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("Video has completed for: " + placement.getName());
        }

        // The balance arrives at onGetCurrencyBalanceResponse, which only logs it.
        Tapjoy.getCurrencyBalance(this);
    }

    @Override
    public void onVideoError(TJPlacement placement, String errorString) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("Video error: " + errorString + " for " + placement.getName());
        }
    }

    @Override
    public void onVideoStart(TJPlacement placement) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("Video has started has started for: " + placement.getName());
        }
    }

    public void requestPlacement() {
        // Clears readiness before each new request, so showTapjoyAd refuses to show until
        // onContentReady fires for this placement.
        TAPJOY_READY = false;
        Tapjoy.setActivity(this);
        mOfferWallPlacement = Tapjoy.getPlacement("homepage", new TJPlacementListener() {

            @Override
            public void onRequestSuccess(TJPlacement placement) {
                // This is reached when the Tapjoy server returns a response from the Tapjoy SDK request.
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("onRequestSuccess for placement " + placement.getName());
                }

                // The request was successful, but there is no content available for this placement.
                if (!placement.isContentAvailable()) {
                    TAPJOY_READY = false;
                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo("No Offerwall content available");
                    }
                }
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                // Placement request has failed. 'error' object will contain code and debug message to identify the issue.
                TAPJOY_READY = false;
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("Offerwall error: " + error.message);
                }
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                // At this point, the content for the view should be loaded and ready to show.
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("onContentReady for placement " + placement.getName());
                }
                TAPJOY_READY = true;
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("onContentShow for placement " + placement.getName());
                }
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("onContentDismiss for placement " + placement.getName());
                }
                // Reloads straight after dismissal so a later show has content; readiness stays
                // false until onContentReady fires.
                TAPJOY_READY = false;
                requestPlacement();
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

            }

            @Override
            public void onClick(TJPlacement placement) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("onClick for placement " + placement.getName());
                }
            }

        });

        // Makes this activity the video listener before requestContent, so video events reach
        // onVideoStart, onVideoComplete and onVideoError.
        mOfferWallPlacement.setVideoListener(this);

        // Request content from the Tapjoy server for the created placement.
        mOfferWallPlacement.requestContent();
    }

    public void showTapjoyAd() {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("TAPJOY_INIT = " + AppState.tapjoyConnected);
        }

        // Retries setting the user ID in case the user logged in after Tapjoy connected.
        if (!isTJIdentifier) {
            setTJUserIdentifier();
        }

        // Requires both the app flag and the SDK's own connection state. When content isn't ready
        // it shows a toast and starts a new request, so a later call can succeed; when not
        // connected it only shows the toast and does not try to reconnect.
        if (AppState.tapjoyConnected && Tapjoy.isConnected()) {
            if (mOfferWallPlacement != null && TAPJOY_READY) {
                mOfferWallPlacement.showContent();
            } else {
                ToastHelper.showToastResWith(this, R.string.toast_failed_get_ad);

                requestPlacement();
            }
            return;
        }
        ToastHelper.showToastResWith(this, R.string.toast_failed_get_ad);
    }
}
