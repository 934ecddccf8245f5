/*
 * Shows a pop-up web page inside the inherited WebAdActivity frame and links it to native login,
 * phone binding and rewarded ads. onInitData sets up the rewarded ad for the AD_SIGN position, the
 * JavaScript interface and the URL from the intent. It then shows a spinner until page progress
 * passes 50. Page calls come in through the anonymous interface object and go on the UI thread to
 * a JsCallDispatcher; native results go back to the page through WebJsApi reply methods. An
 * AdEvent of type 1 fetches a token from AdViewModel before showing the ad, and a
 * RewardedCompletedEvent tells the page the video finished.
 */
package com.garlelio.gainer.rwapp.ui.web.spin;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityWebPopBinding;
import com.garlelio.gainer.rwapp.model.request.ReportAdData;
import com.garlelio.gainer.rwapp.ui.web.WebAdActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeHandler;

import app.jsbridge.JsCallDispatcher;
import app.jsbridge.WebJsApi;

import app.widget2.LoadingSpinner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.AdEvent;
import event.RewardedCompletedEvent;

public class WebPopActivity extends WebAdActivity<ActivityWebPopBinding, AdViewModel> {

    /**
     * mJsProvider sends replies to the page and mJsBridge routes its jsbridge requests; both stay
     * null until initJSInterface runs.
     */
    public WebJsApi mJsProvider;
    public JsCallDispatcher mJsBridge;
    private Drawable mLoadingDrawable;

    private void initJSInterface() {
        mJsProvider = new WebJsApi(this);
        JsBridgeHandler jsHandler = new JsBridgeHandler();
        mJsBridge = new JsCallDispatcher(mJsProvider, jsHandler);
        // WebView calls @JavascriptInterface methods on a background thread, not the UI thread,
        // which is why jsbridge posts its work through runOnUiThread.
        mJSInterface = new Object() {
            /**
             * 返回处理
             */
            @JavascriptInterface
            public void closeWeb() {
                finish();
            }

            @JavascriptInterface
            public void jsbridge(String jsonStr) {
                runOnUiThread(() -> dispatchToBridge(jsonStr));
            }

            @JavascriptInterface
            public void openUrlOutSide(String link, int linkType) {
                CommonUtils.openLink(WebPopActivity.this, link, link, linkType, false);
            }

            private void dispatchToBridge(String jsonStr) {
                // The posted work may run after the activity is destroyed or while no WebView
                // exists, so both are checked and the request is dropped in either case.
                if (!mDestroyed && mWebView != null) {
                    String currentUrl = mWebView.getUrl();
                    mJsBridge.handleRequest(WebPopActivity.this, mWebView, currentUrl, jsonStr);
                }
            }
        };
    }

    private void initRewarded() {
        initRewarded(ReportAdData.AdPosition.AD_SIGN.name());
    }

    @Override
    public void onInitData() {
        super.onInitData();
        getWindow().setBackgroundDrawableResource(R.color.primaryBackgroundColor);
        initRewarded();
        // The interface name, interface object, URL and cookies are all set before loadWithUrl, so
        // they are in place when the page loads into layoutWebParent.
        mJsInterfaceName = "xblocal";
        color = getResources().getColor(R.color.primaryBackgroundColor);
        initJSInterface();
        mWebUrl = getIntent().getStringExtra("extra_web_page_link");
        mBinding.ivWebLoading.setImageDrawable(new LoadingSpinner());
        mLoadingDrawable = mBinding.ivWebLoading.getDrawable();
        startLoading();
        setWebCookies();
        loadWithUrl(mBinding.layoutWebParent);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Hides the spinner once progress goes above 50: a progress of 51 hides it, while 50 keeps
        // it shown. Later calls just repeat the hide.
        if (newProgress > 50) {
            stopLoading();
        }
    }

    private void startLoading() {
        mBinding.ivWebLoading.setVisibility(View.VISIBLE);
        if (mLoadingDrawable == null) {
            return;
        }
        // Only an Animatable drawable can be started, and the isRunning check avoids restarting an
        // animation that is already playing.
        boolean canStart = mLoadingDrawable instanceof Animatable;
        if (canStart && !((Animatable) mLoadingDrawable).isRunning()) {
            ((Animatable) mLoadingDrawable).start();
        }
    }

    private void stopLoading() {
        // Posted to the UI thread so the view changes happen there, whichever thread reports
        // progress.
        ThreadUtils.runOnUiThread(() -> {
            mBinding.ivWebLoading.setVisibility(View.GONE);
            if (mLoadingDrawable == null) {
                return;
            }
            boolean canStop = mLoadingDrawable instanceof Animatable;
            if (canStop && ((Animatable) mLoadingDrawable).isRunning()) {
                ((Animatable) mLoadingDrawable).stop();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 is handled as a login result and 1003 as a phone-binding result. Each is
        // answered to the page as 1 for RESULT_OK and 2 for any other result code. Both are
        // skipped when mAgentWeb or mJsProvider is not set.
        if (requestCode == 1002) {
            if (mAgentWeb == null) {
                return;
            }
            if (ObjectUtils.isEmpty(mJsProvider)) {
                return;
            }
            if (resultCode == RESULT_OK) {
                //重新加载Cookies进行登录了
                setWebCookies();
                mJsProvider.replyLoginCode(1);
            } else {
                mJsProvider.replyLoginCode(2);
            }
        } else if (requestCode == 1003) {
            if (mAgentWeb == null) {
                return;
            }
            if (ObjectUtils.isEmpty(mJsProvider)) {
                return;
            }
            mJsProvider.replyBindMobileCode(resultCode == RESULT_OK ? 1 : 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRewardedEvent(AdEvent event) {
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        // Only type 1 events are handled. The token lookup ends in showRewarded, which receives an
        // empty string when the token could not be fetched.
        if (event.type == 1) {
            if (isRewardedReady()) {
                mViewModel.getFenreRiaToken(this::showRewarded);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFenreRiaCompletedEvent(RewardedCompletedEvent event) {
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        if (mJsProvider != null) {
            mJsProvider.replyRewardedVideoCode(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only steps through WebView history, and super is not called. With no history left,
        // the press does nothing, and the page has to close itself through closeWeb.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_pop;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so the closing activity uses the slide_from_bottom exit
        // animation.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_bottom);
    }

}
