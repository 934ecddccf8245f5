/*
 * Sets up the game screen on top of WebBaseFragment: it styles the title bar, builds the game URL
 * from the saved user id and supplies the JavaScript bridge object. The WebView, the URL, bridge
 * object and destroyed flag it works with are fields inherited from WebBaseFragment rather than
 * declared here. It overrides initJSInterface so the page's "jsbridge", "closeWeb" and
 * "openUrlOutSide" calls reach a JsCallDispatcher or the hosting activity. Account events from
 * EventBus refresh the coin and money totals in the title bar.
 */
package com.garlelio.gainer.rwapp.ui.main.game;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.FragmentMainGameBinding;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.web.WebActivity;
import com.garlelio.gainer.rwapp.ui.web.WebBaseFragment;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeHandler;

import app.jsbridge.JsCallDispatcher;
import app.jsbridge.WebJsApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.AppContext;
import util.DebugLog;

import app.reward.RewardsPrefs;

import event.UserAccountEvent;

public class GameFragment1 extends WebBaseFragment<FragmentMainGameBinding, BaseViewModel> {

    /**
     * Created in initJSInterface; the dispatcher handles every jsbridge payload using this
     * provider and a JsBridgeHandler.
     */
    public WebJsApi mJsProvider;
    private JsCallDispatcher mJsBridge;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_game;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        mBinding.inTitle.tvName.setText(getString(R.string.game));
        mBinding.inTitle.tvName.setTextColor(getResources().getColor(R.color.text_color_ffffff));
        mBinding.inTitle.tvCoin.setTextColor(getResources().getColor(R.color.text_color_ffffff));
        mBinding.inTitle.tvMoney.setTextColor(getResources().getColor(R.color.text_color_ffffff));
        mBinding.inTitle.ivGoWithdraw.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.getContext(), R.color.text_color_ffffff)));
        // Same rule as the other game screen: with no saved token the register uid is used,
        // otherwise the login uid, each defaulting to 0. The value is only stored here and is not
        // loaded in this method.
        mWebUrl = "https://game.rewardgame.example/?bx_third_client=rewardclient&uid=" +
                (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token")) ? RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L) :
                        RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L))
                + "&version=1.3.1&wid=2130&inner=1";
        if(DebugLog.isDebug()){
            DebugLog.log("mWebUrl = " + mWebUrl);
        }
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // Without a saved token the tap opens login with the skip option off; otherwise it opens
        // the commission web page.
        mBinding.inTitle.llValue.setOnClickListener(v -> {
            if (isNotClickable()) {
                return;
            }
            if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
                // 未登录
                lazyLaunchActivity(new Intent().putExtra("extra_show_login_skip", false), LoginActivity.class);
                return;
            }
            lazyLaunchActivity(new Intent()
                    .putExtra("extra_web_page_link", "https://static-task.rewardgame.example")
                    .putExtra("extra_web_page_title", AppContext.getContext().getString(R.string.earn_commission))
                    .putExtra("extra_web_page_sub_title", AppContext.getContext().getString(R.string.make_profits)), WebActivity.class);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initJSInterface() {
        mJsProvider = new WebJsApi(getActivity());
        JsBridgeHandler bridgeHandler = new JsBridgeHandler();
        mJsBridge = new JsCallDispatcher(mJsProvider, bridgeHandler);
        mJSInterface = new Object() {
            // Drops requests after destruction or before the inherited WebView exists, and passes
            // the page's current URL along with the payload.
            private void dispatchRequest(String postData) {
                if (!mDestroyed && mWebView != null) {
                    final String url = mWebView.getUrl();
                    mJsBridge.handleRequest(getActivity(), mWebView, url, postData);
                }
            }

            @JavascriptInterface
            public void jsbridge(final String postData) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> dispatchRequest(postData));
            }

            @JavascriptInterface
            public void closeWeb() {
                if (getActivity() == null) {
                    return;
                }
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            @JavascriptInterface
            public void openUrlOutSide(String link, int type) {
                if (getActivity() == null) {
                    return;
                }
                CommonUtils.openLink(getActivity(), link, link, type, false);
            }
        };
    }

    // ----------------------eventBus-------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountEvent(UserAccountEvent event) {
        // A null event counts as empty and is ignored.
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        if (ObjectUtils.isNotEmpty(mBinding.inTitle.tvCoin)) {
            mBinding.inTitle.tvCoin.setText(event.coin);
        }
        if (ObjectUtils.isNotEmpty(mBinding.inTitle.tvMoney)) {
            // The money value is shown with a leading "≈ ", so "3" becomes "≈ 3".
            mBinding.inTitle.tvMoney.setText(String.format("≈ %s", event.money));
        }
    }
}
