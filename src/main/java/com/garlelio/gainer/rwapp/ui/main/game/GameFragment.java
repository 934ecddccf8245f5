/*
 * Hosts a rewards game page in a WebView under a title bar that shows coin and money totals.
 * onInitData builds the game URL from the saved user id, queues session cookies for that URL, then
 * configures the WebView and loads the page. The page calls back through the object registered as
 * "xblocal", whose jsbridge payloads are passed on the UI thread to a JsCallDispatcher. File
 * inputs in the page go through onShowFileChooser, which stores the WebView callback and launches
 * a picker with request code 1001; onActivityResult answers that callback once and clears it.
 * Account events from EventBus refresh the title-bar totals.
 */
package com.garlelio.gainer.rwapp.ui.main.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseFragment;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.FragmentMainGameBinding;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.web.WebActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.safedk.android.utils.Logger;

import webclient.BridgeWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jsbridge.JsCallDispatcher;
import app.jsbridge.WebJsApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.AppContext;
import util.DebugLog;
import util.DelayedAction;

import app.reward.CookieHelper;
import app.reward.DeviceInfo;
import app.reward.RewardsPrefs;

import event.UserAccountEvent;

import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeHandler;

/**
 * 游戏页
 */
public class GameFragment extends BaseFragment<FragmentMainGameBinding, BaseViewModel> {

    /**
     * Provider and dispatcher are created together in initJSInterface; the dispatcher handles
     * every jsbridge payload using this provider and a JsBridgeHandler.
     */
    public WebJsApi mJsProvider;
    private JsCallDispatcher mJsBridge;
    /**
     * Anonymous object exposed to page JavaScript as "xblocal"; it has to exist before loadWithUrl
     * registers it.
     */
    public Object mJSInterface;
    public WebView mWebView;
    public String mWebUrl;

    /**
     * Pending answers for a page file chooser; each is answered at most once in onActivityResult
     * and then set to null, so a later result cannot reach an old request.
     */
    public ValueCallback<Uri> mValueCallback;
    public ValueCallback<Uri[]> mFilePathCallback;


    /**
     * Checked by dispatchRequest so bridge calls already posted to the UI thread are dropped after
     * teardown.
     */
    public boolean mDestroyed;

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
        // Must run before loadWithUrl, otherwise addJavascriptInterface would receive a null
        // object.
        initJSInterface();
        mBinding.inTitle.clTitle.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.bg_color_ff6522));
        mBinding.inTitle.tvName.setText(getString(R.string.game));
        mBinding.inTitle.tvName.setTextColor(getResources().getColor(R.color.text_color_ffffff));
        mBinding.inTitle.tvCoin.setTextColor(getResources().getColor(R.color.text_color_ffffff));
        mBinding.inTitle.tvMoney.setTextColor(getResources().getColor(R.color.text_color_ffffff));
        mBinding.inTitle.ivGoWithdraw.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.getContext(), R.color.text_color_ffffff)));
        // The uid comes from the register id when no login token is saved and from the login id
        // otherwise, each defaulting to 0; with an empty token and a register id of 42, the query
        // carries uid=42.
        mWebUrl = "https://game.rewardgame.example/?bx_third_client=rewardclient&uid=" +
                (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token")) ? RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L) :
                        RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L))
                + "&version=1.3.1&wid=2130&inner=1";
        // Must follow the URL assignment because the cookies are scoped to mWebUrl's host;
        // RxHelper runs the work separately, so it may finish after loadUrl has started.
        setWebCookies();
        if(DebugLog.isDebug()){
            DebugLog.log("mWebUrl = " + mWebUrl);
        }
        loadWithUrl();
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // A user without a saved token is sent to login with the skip option off; a logged-in user
        // is sent to the commission web page.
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

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadWithUrl() {
        // With no attached activity nothing is set up, so mWebView stays null and dispatchRequest
        // ignores bridge calls.
        if (getActivity() == null) {
            return;
        }
        mWebView = mBinding.webShow;
        WebSettings webSettings = mWebView.getSettings();
        if (DebugLog.isDebug()) {
            // Remote inspection of the WebView is enabled only in debug builds.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 启用 DOM 存储
        webSettings.setDomStorageEnabled(true);
        // 设置js可用
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(mJSInterface, "xblocal");
        mWebView.setWebChromeClient(mWebChromeClient);
        // Navigation goes through BridgeWebViewClient, while file inputs are handled by
        // mWebChromeClient.
        mWebView.setWebViewClient(new BridgeWebViewClient(getActivity()));
        //加载页面
        if (mWebUrl != null) {
            mWebView.loadUrl(mWebUrl);
        }
    }

    public void initJSInterface() {
        mJsProvider = new WebJsApi(getActivity());
        JsBridgeHandler bridgeHandler = new JsBridgeHandler();
        mJsBridge = new JsCallDispatcher(mJsProvider, bridgeHandler);
        mJSInterface = new Object() {
            // Runs on the UI thread and does nothing once the fragment is destroyed or before the
            // WebView exists; the page's current URL is passed so the dispatcher knows which page
            // made the call.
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
                getActivity().finish();
            }

            @JavascriptInterface
            public void openUrlOutSide(String link, int type) {
                if (getActivity() == null) {
                    return;
                }
                // The same link is passed as both of the first two link arguments, together with
                // the type supplied by the page.
                CommonUtils.openLink(getActivity(), link, link, type, false);
            }
        };
    }

    /**
     * webView 文件选择处理类，允许 WebView 支持 Input file 标签的选择文件。
     */
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Saved before launching the picker so onActivityResult can reply; if no activity can
            // handle the intent, it is cleared and false is returned, which tells the WebView that
            // no chooser was shown.
            mFilePathCallback = filePathCallback;
            String type = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0 && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                type = fileChooserParams.getAcceptTypes()[0];
            }
            try {
                openMediaChooseActivity(type);
            } catch (ActivityNotFoundException e) {
                mFilePathCallback = null;
                return false;
            }
            return true;
        }
    };

    @SuppressLint("IntentReset")
    private void openMediaChooseActivity(String type) {
        Intent filePickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        filePickIntent.setType(type);
        // Request code 1001 is the value onActivityResult checks for.
        startFragmentActivityForResult(this, filePickIntent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while the fragment is not shown are ignored and leave the callbacks
        // pending.
        if (!isShow) {
            return;
        }
        if (requestCode == 1001) {
            Uri result = null;
            // A cancelled pick or missing data gives null, which the array callback receives as
            // null rather than an empty array.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData(); // 文件路径
            }
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(result);
                mValueCallback = null;
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                mFilePathCallback = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so any bridge work already queued sees it.
        mDestroyed = true;
        super.onDestroy();
    }

    private void setWebCookies() {
        RxHelper.runSilently(new DelayedAction() {
            @Override
            public void run() {
                setWebCookie();
            }
        });
    }

    private void setWebCookie() {
        // Without a URL there is no host to scope the cookies to.
        if (TextUtils.isEmpty(mWebUrl)) {
            return;
        }
        // Seven values become cookies: product, country code, app version, OS release, access
        // token, device id and advertising id.
        Map<String, String> header = new HashMap<>();
        header.put("product", RewardsPrefs.getRewardsPrefs().getString("sp_user_product"));
        header.put("country_code", RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code"));
        header.put("app_ver", "1.3.1");
        header.put("os_ver", "android_" + Build.VERSION.RELEASE);
        header.put("access_token", RewardsPrefs.getRewardsPrefs().getString("sp_user_token"));
        header.put("did", DeviceInfo.getDeviceUuid());
        header.put("adid", DeviceInfo.getAdvertisingId());
        // If no host can be parsed from the URL, no cookie is written.
        String host = CommonUtils.getHost(mWebUrl);
        if (host == null) {
            return;
        }
        boolean update = false;
        List<String> data = new ArrayList<>();
        for (Map.Entry<String, String> entry : header.entrySet()) {
            // Each entry becomes a cookie string such as "product=abc; Domain=<host>; Path = /",
            // scoped to the game page's host.
            String item = String.format("%s=%s; Domain=%s; Path = /", entry.getKey(), entry.getValue(), host);
            data.add(item);
        }
        if(DebugLog.isDebug()){
            DebugLog.log("read cookie: " + CookieHelper.getInstance().getCookie(mWebUrl));
        }
        for (String cookie : data) {
            CookieHelper.getInstance().setCookie(mWebUrl, cookie);
            update = true;
        }
        // Cookies are flushed only after at least one setCookie call.
        if (update) {
            CommonUtils.flushCookies();
        }
    }

    // ----------------------eventBus-------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountEvent(UserAccountEvent event) {
        // ObjectUtils treats null as empty, so a null event is ignored.
        if (ObjectUtils.isEmpty(event)) {
            return;
        }
        if (ObjectUtils.isNotEmpty(mBinding.inTitle.tvCoin)) {
            mBinding.inTitle.tvCoin.setText(event.coin);
        }
        if (ObjectUtils.isNotEmpty(mBinding.inTitle.tvMoney)) {
            // The money value gets a leading "≈ ", so "1.50" is shown as "≈ 1.50".
            mBinding.inTitle.tvMoney.setText(String.format("≈ %s", event.money));
        }
    }

    /**
     * Starts an activity for a result from the given fragment so the result comes back to that
     * fragment's onActivityResult; a null intent does nothing.
     */
    public static void startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
