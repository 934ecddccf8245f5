/*
 * Fragment counterpart of the web base activity. onInitData calls the subclass's initJSInterface,
 * which is expected to set mJSInterface; loadWithUrl then builds an AgentWeb view in the given
 * container, enables JavaScript, and always registers the bridge under the caller's name. Pause,
 * resume and destroy are forwarded to AgentWeb. Page file requests open a pick activity through
 * this fragment with request code 1001, and onActivityResult answers the stored callbacks only
 * while isShow is true.
 */
package com.garlelio.gainer.rwapp.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.garlelio.gainer.basemvvm.BaseFragment;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;
import com.safedk.android.utils.Logger;

import webclient.BridgeWebViewClient;

import util.DebugLog;

/**
 * 描述：Fragment层的支持JS的基础类
 */
public abstract class WebBaseFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseFragment<V, VM> {
    public WebView mWebView;
    /**
     * Private, so subclasses reach the page only through mWebView.
     */
    private AgentWeb mAgentWeb;

    /**
     * 页面链接
     */
    public String mWebUrl;

    /**
     * Called from onInitData after the superclass setup; it should set mJSInterface before
     * loadWithUrl uses it.
     */
    public abstract void initJSInterface();

    public Object mJSInterface;
    public boolean mDestroyed;


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void loadWithUrl(ViewGroup container, String jsName) {
        // Without a host activity there is no context to build the view, so nothing is created.
        if (getActivity() == null) {
            return;
        }

        // Uses the host activity as context for both AgentWeb and the bridge client; mWebUrl is
        // passed as-is.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(container, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.color_web_indicator))
                .setWebViewClient(new BridgeWebViewClient(getActivity()))
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(mWebUrl);


        if (mAgentWeb != null) {
            // 获取webview实例
            mWebView = mAgentWeb.getWebCreator().getWebView();
            View parentLayout = (View) mWebView.getParent();
            parentLayout.setBackgroundColor(Color.argb(0, 0, 0, 0)); //设置透明

            // if is debug version, and support the remote debug
            if (DebugLog.isEnabled()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            WebSettings webSettings = mWebView.getSettings();
            // 支持javascript
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            // add js bridge
            mWebView.addJavascriptInterface(mJSInterface, jsName);
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();

        initJSInterface();
    }

    @Override
    public void onDestroy() {
        // Set before AgentWeb is destroyed and before the superclass teardown.
        mDestroyed = true;

        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The web view is paused after the fragment's own pause, and resumed after it resumes.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    /**
     * start activity for result, a null intent is ignored
     *
     * @param intent        intent data
     * @param requestCode   request code
     * @param fragment      the fragment
     */
    public static void startFragmentActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;

        // Starting from the fragment routes the result back to this fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public ValueCallback<Uri[]> mFilePathCallback;
    public ValueCallback<Uri> mValueCallback;

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Replaces any stored callback with the new request's callback.
            mFilePathCallback = filePathCallback;
            String acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0 && !fileChooserParams.getAcceptTypes()[0].isEmpty()) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }

            try {
                openMediaChooseActivity(acceptType);
            } catch (ActivityNotFoundException e) {
                // No picker app is available; returning false tells WebView that the callback will
                // not be invoked.
                mFilePathCallback = null;
                return false;
            }
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // The legacy overloads store a single-Uri callback; the first one always asks for
            // images.
            mValueCallback = uploadMsg;
            openMediaChooseActivity("image/*");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("acceptType: " + acceptType + ", capture: " + capture);
            }

            mValueCallback = uploadMsg;
            openMediaChooseActivity(acceptType);
        }
    };

    @SuppressLint("IntentReset")
    private void openMediaChooseActivity(String mediaType) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(mediaType);
        startFragmentActivityForResultSafely(this, intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // isShow comes from BaseFragment; when it is false the result is dropped and the stored
        // callbacks remain pending.
        if (!isShow) return;

        if (requestCode == 1001) {
            Uri data = null;
            // Stays null on cancel or when there is no intent, and the page then receives null.
            if (null != intent && resultCode == Activity.RESULT_OK) {
                data = intent.getData();
            }
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(data);
                mValueCallback = null;
            }

            if (mFilePathCallback != null) {
                // Wraps the single Uri in a one-element array, or passes null when nothing was
                // picked.
                mFilePathCallback.onReceiveValue(data == null ? null : new Uri[]{data});
                mFilePathCallback = null;
            }
        }
    }
}
