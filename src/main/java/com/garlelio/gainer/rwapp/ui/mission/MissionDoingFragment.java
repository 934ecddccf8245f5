/*
 * Loads the stored offer wall link with tabs=1 appended into the WebView managed by
 * WebBaseFragment. It also exposes a script object with three methods. jsbridge messages are moved
 * to the UI thread and given to JsCallDispatcher together with the page's current URL. closeWeb
 * finishes the host activity, and openUrlOutSide passes the URL to CommonUtils.openLink.
 * dispatchToBridge relies on initJSInterface having created mJsBridge first.
 */
package com.garlelio.gainer.rwapp.ui.mission;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.FragmentMissionDoingBinding;
import com.garlelio.gainer.rwapp.ui.web.WebBaseFragment;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeHandler;

import app.jsbridge.JsCallDispatcher;

import app.reward.RewardsPrefs;

import app.jsbridge.WebJsApi;

public class MissionDoingFragment extends WebBaseFragment<FragmentMissionDoingBinding, BaseViewModel> {

    public WebJsApi mJsProvider;
    private JsCallDispatcher mJsBridge;

    @Override
    public void initJSInterface() {
        mJsProvider = new WebJsApi(getActivity());
        JsBridgeHandler jsBridgeHandler = new JsBridgeHandler();
        mJsBridge = new JsCallDispatcher(mJsProvider, jsBridgeHandler);
        // Only methods annotated with @JavascriptInterface on this object can be called from page
        // script.
        mJSInterface = new Object() {

            @JavascriptInterface
            public void jsbridge(String data) {
                // WebView invokes these methods on its own background thread, and the fragment may
                // already be detached, so a null activity ends the call.
                if (getActivity() == null) {
                    return;
                }
                // WebView must be touched on the UI thread, so the message is posted there instead
                // of being handled inline.
                getActivity().runOnUiThread(() -> dispatchToBridge(data));
            }

            @JavascriptInterface
            public void closeWeb() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
            }

            @JavascriptInterface
            public void openUrlOutSide(String url, int isNeedCheckVersion) {
                if (getActivity() == null) {
                    return;
                }
                CommonUtils.openLink(getActivity(), url, url, isNeedCheckVersion, true);
            }
        };
    }

    private void dispatchToBridge(String data) {
        // The posted task can run after the fragment is torn down; in that case the message is
        // dropped.
        if (mDestroyed || mWebView == null)
            return;
        String url = mWebView.getUrl();
        mJsBridge.handleRequest(
                getActivity(),
                mWebView, url, data
        );
    }

    @Override
    public void onInitData() {
        super.onInitData();

        // If the stored link is missing or empty, no page is loaded.
        this.mWebUrl = RewardsPrefs.getRewardsPrefs().getString("sp_offer_wall_link_url");

        if (!TextUtils.isEmpty(mWebUrl)) {
            // For example, "page" becomes "page?tabs=1" and "page?a=b" becomes "page?a=b&tabs=1".
            this.mWebUrl = mWebUrl + (mWebUrl.contains("?") ? "&" : "?") + "tabs=1";
            loadWithUrl(mBinding.layoutWebParent, "XbOffWallJsBridge");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mission_doing;
    }

    @Override
    public int getVariableId() {
        return BR._all;
    }

}
