/*
 * Base activity that owns one AdManager for rewarded ads. initRewarded creates and starts it for a
 * placement, isRewardedReady checks it before showing, showRewarded plays the ad and posts a
 * RewardedCompletedEvent on EventBus with the placement and the reward source, and onDestroy
 * releases it.
 */
package com.garlelio.gainer.rwapp.ui.main;

import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;

import org.greenrobot.eventbus.EventBus;

import event.RewardedCompletedEvent;

import app.ads2.AdManager;
import app.ads2.ManagerListener;

import app.widget2.ToastHelper;

public abstract class AdActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity<V, VM> {
    public AdManager mController;

    /**
     * Must run before isRewardedReady or showRewarded; until then the first reports not ready and
     * the second shows an error toast.
     */
    public void initRewarded(final String placement) {
        mController = new AdManager();
        mController.start(this, placement);
    }

    public boolean isRewardedReady() {
        return isRewardedReady(true);
    }

    /**
     * With showToast set to false the check is silent, for callers that only need the flag.
     */
    public boolean isRewardedReady(boolean showToast) {
        if (null != mController && mController.isReady()) {
            return true;
        }
        if (showToast) {
            ToastHelper.showToastResWith(this, R.string.toast_running_video_ad);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mController) {
            mController.release();
            mController = null;
        }
    }

    public void showRewarded(final String placement) {
        // A null or empty placement is also rejected, because it is carried in the posted reward
        // event.
        if (null == mController || !ObjectUtils.isNotEmpty(placement)) {
            ToastHelper.showToastResWith(this, R.string.error_system);
            return;
        }

        mController.showAd(new ManagerListener() {
            @Override
            public void onAdRewarded(String source) {
                EventBus.getDefault().post(new RewardedCompletedEvent(placement, source));
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdDisplayFailed() {
                // Only a display failure is shown to the user; shown and closed callbacks do
                // nothing.
                ToastHelper.showToastResWith(AdActivity.this, R.string.toast_running_video_ad);
            }
        });
    }
}
