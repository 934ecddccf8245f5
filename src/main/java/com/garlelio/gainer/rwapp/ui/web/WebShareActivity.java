/*
 * Hosts a web page in a WebView-based activity that exposes a JavaScript object to the page and
 * can show a share popup for Facebook and Zalo. onInitData reads the link from the intent and
 * builds the JS object. It then sets cookies and loads the page. The page's jsbridge calls are
 * re-posted to the UI thread and handed to JsCallDispatcher together with the WebView's current
 * URL. A ShareEvent delivered through EventBus replaces any earlier popup, and the chosen share
 * type leads to the Facebook dialog, the Zalo feed share, or a new instance of this activity on
 * the guide link. onActivityResult feeds the Facebook callback manager and replies login and
 * bind-mobile outcomes to the page through WebJsApi.
 */
package com.garlelio.gainer.rwapp.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.jsbridge.JsCallDispatcher;
import app.jsbridge.WebJsApi;

import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityWebShareBinding;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.popup.SharePopup;
import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeHandler;
import com.zing.zalo.zalosdk.oauth.FeedData;
import com.zing.zalo.zalosdk.oauth.OpenAPIService;

import org.greenrobot.eventbus.ThreadMode;

import util.DebugLog;

import com.facebook.share.Sharer;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import event.ShareEvent;

public class WebShareActivity extends WebBaseActivity<ActivityWebShareBinding, BaseViewModel> {

    /**
     * Built in initJSInterface; every jsbridge call from the page goes through it with this
     * activity, the WebView and the page's current URL.
     */
    public JsCallDispatcher mJsBridge;
    /**
     * Page-side API; onActivityResult uses it to send login and bind-mobile result codes back to
     * the page, and skips the reply while it is still empty.
     */
    public WebJsApi mJsProvider;

    /**
     * Created lazily on the first Facebook share and reused afterwards; onActivityResult forwards
     * to it only once it exists, since the share dialog reports its outcome back through that
     * path.
     */
    private CallbackManager mCallbackManager;
    /**
     * Popup for the most recent ShareEvent; the share methods read link, title, content and share
     * type from it and act only while it is still showing.
     */
    private SharePopup mSharePopup;

    /**
     * Listener registered on each ShareDialog; success, cancel and error are only logged when
     * debug logging is on, and nothing is reported back to the page.
     */
    private final FacebookCallback<Sharer.Result> mFacebookCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onError(@NonNull FacebookException error) {
            if (DebugLog.isEnabled()){
                DebugLog.error("onError");
            }
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            if (DebugLog.isEnabled()){
                DebugLog.info("onSuccess");
            }
        }

        @Override
        public void onCancel() {
            if (DebugLog.isEnabled()){
                DebugLog.info("onCancel");
            }
        }

    };

    /**
     * Called from onInitData before loadWithUrl, so the API, dispatcher and JS object already
     * exist when the page starts loading.
     */
    private void initJSInterface() {
        //js handler
        mJsProvider = new WebJsApi(this);
        mJsBridge = new JsCallDispatcher(mJsProvider, new JsBridgeHandler());

        mJSInterface = new Object() {
            // Runs later on the UI thread; the activity may have been destroyed or the WebView
            // dropped between the page's call and this post, so both are checked before the raw
            // params string is dispatched.
            private void dispatchToBridge(String params) {
                //异步处理跨平台通信数据
                if (!mDestroyed && mWebView != null) {
                    String lastUrl = mWebView.getUrl();
                    mJsBridge.handleRequest(WebShareActivity.this, mWebView, lastUrl, params);
                }
            }

            @JavascriptInterface
            public void closeWeb() {
                finish();
            }

            // JavascriptInterface methods are invoked on a WebView background thread, while
            // WebView methods such as getUrl must run on the UI thread, so the work is re-posted
            // there.
            @JavascriptInterface
            public void jsbridge(final String params) {
                runOnUiThread(() -> dispatchToBridge(params));
            }

            @JavascriptInterface
            public void openUrlOutSide(String url, int flag) {
                CommonUtils.openLink(WebShareActivity.this, url, url, flag, false);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_share;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    /**
     * Facebook results go to the callback manager first; then requests 1002 and 1003 are answered
     * to the page, or skipped when mAgentWeb or the JS API is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (mAgentWeb == null) {
                return;
            }

            if (ObjectUtils.isEmpty(mJsProvider)) {
                return;
            }

            // Cookies are set again before the page is told code 1, so they are in place when the
            // page reacts to the successful result.
            if (resultCode == RESULT_OK) {
                //设置cookies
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

            // Same convention as the login reply: 1 for RESULT_OK, 2 for any other result code,
            // including a cancel.
            mJsProvider.replyBindMobileCode(resultCode == RESULT_OK ? 1 : 2);
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();

        this.mTitleBar = mBinding.titleBar;
        this.mWebUrl = getIntent().getStringExtra("extra_web_page_link");

        // Set before the JS object is built and the page is loaded.
        mJsInterfaceName = "tapcoin";
        mBinding.titleBar.setVisibility(View.VISIBLE);
        initJSInterface();
        setWebCookies();
        loadWithUrl(mBinding.layoutWebParent);
        // The match ignores case but nothing else, so a trailing slash or a query string on the
        // link means no visit is tracked.
        if ("https://share.app.example/invite".equalsIgnoreCase(mWebUrl)) {
            CommonUtils.trackEvent("invite_friend_visit", 1);
        }
    }

    /**
     * Delivered on the main thread; ignored for a null or empty event or while isNotClickable() is
     * true.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSharePopEvent(ShareEvent event) {
        if (ObjectUtils.isEmpty(event)) {
            return;
        }

        if (isNotClickable()) {
            return;
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info("shareUrl: " + event.shareUrl + ", guideUrl: " + event.guideUrl
                    + ", inviteCode: " + event.inviteCode + ", shareTitle: " + event.shareTitle
                    + ", shareContent: " + event.shareContent);
        }

        // The earlier popup is dismissed and dropped, so only one is on screen and the share
        // methods read the newest event's data.
        if (mSharePopup != null) {
            if (mSharePopup.isShowing()) {
                mSharePopup.dismiss();
            }
            mSharePopup = null;
        }
        mSharePopup = new SharePopup(this)
                .setClick((shareType) -> {
                    if (mSharePopup != null) {
                        if ("facebook".equalsIgnoreCase(shareType)) {
                            shareThroughFaceBook();
                        }

                        if ("zalo".equalsIgnoreCase(shareType)) {
                            shareThroughZalo();
                        }

                        if ("guide".equalsIgnoreCase(shareType)) {
                            Intent intent = new Intent();
                            intent.putExtra("extra_web_page_link", mSharePopup.getGuideLink());
                            lazyLaunchActivity(intent, WebShareActivity.class);
                        }

                    }
                })
                .setData(event.shareUrl, event.guideUrl, event.inviteCode, event.shareTitle, event.shareContent);
        mSharePopup.showPopupWindow();
        CommonUtils.trackEvent("share_popup_open", 1);
    }

    /**
     * A new ShareDialog is built on every call but shares the single callback manager; nothing is
     * shared unless the popup is still showing.
     */
    public void shareThroughFaceBook() {
        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(mCallbackManager, mFacebookCallback);
        if (mSharePopup != null && mSharePopup.isShowing()) {
            // Type 0 shares the link with the title as the quote; any other type loads the popup's
            // image asynchronously and shares it as a photo once the bitmap arrives.
            if (mSharePopup.getShareType() == 0) {
                //share text
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(mSharePopup.getShareLink()))
                            .setQuote(mSharePopup.getShareTitle())
                            .build();
                    shareDialog.show(linkContent);
                    CommonUtils.trackEvent("share_facebook_click", 1);
                }
            } else {
                mSharePopup.getShareImage((bitmap) -> {
                    //share image to facebook
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
                        SharePhotoContent photoContent = new SharePhotoContent
                                .Builder()
                                .addPhoto(sharePhoto)
                                .build();
                        shareDialog.show(photoContent);
                        CommonUtils.trackEvent("share_facebook_click", 1);
                    }
                });
            }
        }
    }

    /**
     * share through zalo client
     */
    private void shareThroughZalo() {
        // Without the Zalo app installed, its store page is opened instead and nothing is shared.
        if (!CommonUtils.isPackageInstalled(this, "com.zing.zalo")) {
            CommonUtils.openGooglePlay(this, "com.zing.zalo");
            return;
        }

        //share link and text to zalo
        //share text
        if (mSharePopup != null && mSharePopup.isShowing() && mSharePopup.getShareType() == 0) {
            FeedData data = new FeedData();
            data.setMsg(mSharePopup.getShareContent());
            data.setLink(mSharePopup.getShareLink());
            data.setLinkTitle(mSharePopup.getShareTitle());
            // The thumbnail is a fixed image, not one taken from the popup.
            data.setLinkThumb(new String[]{
                    "https://images.app.example/share/thumb.png"
            });
            // The callback only logs; the click is tracked right after the call, whatever the
            // outcome.
            OpenAPIService.getInstance().shareFeed(WebShareActivity.this,
                    data, (success, code, message, extra) -> {
                        if (DebugLog.isEnabled()) {
                            DebugLog.error("ZaloPluginCallback: " + success
                                    + ", " + code + ", " + message + ", " + extra);
                        }
                    });
            CommonUtils.trackEvent("share_zalostory_click", 1);
        }
    }

    @Override
    public void showTitle(String title) {
        super.showTitle(title);
        // A null or empty title clears the center text instead of leaving the previous title.
        mBinding.titleBar.getCenterTextView().setText(TextUtils.isEmpty(title) ? "" : title);
    }
}
