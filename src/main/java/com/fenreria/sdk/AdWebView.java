/*
 * Wraps a WebView that installs its own navigation client, chrome client and download listener in
 * setupWebView. Clients passed to setWebViewClient and setWebChromeClient are only stored, and
 * those handlers forward events to them. attach must run before loadUrl or startLoad, because it
 * creates internalClient. Page events update shared state (currentUrl, errorUrl, loading,
 * pageCommitted), which invalidate also reads, and report to an OnActionListener with a flag
 * saying whether the URL matches startUrl. Native code calls the page through callJs, the page
 * calls native code through JsBridge objects added by addJsInterface, and destroy sets the
 * destroyed flag that stops forwarding.
 */
package com.fenreria.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import app.fenreria.LinkOpener;

/**
 * Implements ActivityResultListener so that the image picker started by startFilePicker reports
 * back through onActivityResult.
 */
public class AdWebView extends WebView implements BrowserWebViewClient.ActivityResultListener, ActivityHelper.LifecycleAware {
    private static final String TAG = AdWebView.class.getSimpleName();

    /**
     * Activity of this WebView.
     */
    private WeakReference<Activity> activityRef;
    /**
     * ProgressBar of this WebView.
     */
    private ProgressBar progressBar;
    /**
     * error view of this WebView.
     */
    private View errorView;
    /**
     * URL that failed to load, and URL of the page being loaded.
     */
    private String errorUrl, currentUrl;
    /**
     * WebViewClient of this WebView.
     */
    private WebViewClient webViewClient;
    /**
     * WebChromeClient of this WebView.
     */
    private WebChromeClient chromeClient;
    /**
     * Receives page events of this WebView.
     */
    private OnActionListener actionListener;
    /**
     * Called when file selected or cancel file choosing.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Callback handed over by onShowFileChooser; it is answered once in onActivityResult and then
     * set to null.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Sniffing page navigation and progress.
     */
    private BrowserWebViewClient internalClient;

    public AdWebView(Context context) {
        // The WebView is built on the context returned by createContext, not on the caller's
        // context.
        super(createContext(context));
    }

    /**
     * Only on API 21 and 22 does this return a context created from an empty Configuration; on all
     * other levels the base context is returned as is.
     */
    private static Context createContext(Context baseContext) {
        // only on api 21 & api 22
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            baseContext = baseContext.createConfigurationContext(configuration);
        }
        return baseContext;
    }

    /**
     * Set together with startUrl in startLoad and exposed only through getStartOriginUrl.
     */
    private String startOriginUrl;
    /**
     * Reference URL for the main-page flag that every listener callback receives, compared through
     * UrlUtils.isSameUrl.
     */
    private String startUrl;
    /**
     * Looked up from EventTracker once per startLoad and exposed through getStartWebLevel.
     */
    private long startWebLevel;
    /**
     * Whether the current page has been committed.
     */
    private boolean pageCommitted = false;


    /**
     * Set only by destroy and never reset; once set, the handlers stop forwarding to the stored
     * clients and the listener, and the JS bridge drops queued messages.
     */
    private boolean destroyed = false;

    /**
     * True from onPageStarted until onPageFinished or until invalidate sees the page commit; while
     * true, the four lifecycle notifications are skipped.
     */
    private boolean loading = false;

    /**
     * Set once the start URL finishes loading and never cleared; after that,
     * shouldOverrideUrlLoading no longer reports onUrlOverridden.
     */
    private boolean fileChooserActive = false;

    // Passed on to the internal client when it is created.
    private boolean reloadPending = false;

    /**
     * Attach to an activity, with optional error view and progress bar.
     */
    public void attach(Activity activity, View errorView, ProgressBar progressBar) {
        // The activity is held weakly, so getActivity, the file picker and the bridge must handle
        // it being gone.
        this.activityRef = new WeakReference<>(activity);
        this.errorView = errorView;
        this.progressBar = progressBar;
        // Both views start hidden; onPageStarted shows the progress bar and the error handlers
        // show the error view.
        if (this.errorView != null) {
            this.errorView.setVisibility(GONE);
        }
        if (this.progressBar != null) {
            this.progressBar.setVisibility(GONE);
        }
        // The clients are built only on the first attach; later attaches swap the activity and
        // views, but internalClient keeps the activity it was built with.
        if (internalClient == null) {
            setupWebView();
        }
    }

    /**
     * Has an effect only if called before the first attach, because setupWebView passes the flag
     * to internalClient only when it creates it.
     */
    public void setReloadPending() {
        this.reloadPending = true;
    }

    @Override
    public void loadUrl(String url) {
        // internalClient is null until attach, so attach must come first; the client is told about
        // the URL before navigation starts.
        internalClient.onLoadUrl(url);
        super.loadUrl(url);
    }

    @Override
    public void invalidate() {
        // The redraw request goes through even after destroy; only the commit detection below is
        // skipped.
        super.invalidate();
        if (destroyed) {
            return;
        }
        String loadingUrl = getUrl();
        // Page of the current URL has content and no error
        if (loadingUrl != null && getContentHeight() > 20 && UrlUtils.isSameUrl(loadingUrl, currentUrl)) {
            // Only a page with no error recorded since the last onPageStarted can commit.
            if (errorUrl == null) {
                // The pageCommitted guard makes onPageCommitted fire at most once per navigation,
                // and loading is cleared early so lifecycle notifications resume before
                // onPageFinished.
                if (!pageCommitted) {
                    loading = false;
                    boolean isMainPageLoaded = UrlUtils.isSameUrl(loadingUrl, startUrl);
                    if (actionListener != null) {
                        actionListener.onPageCommitted(isMainPageLoaded);
                    }
                }
                if (UrlUtils.isSameUrl(loadingUrl, errorUrl) && getVisibility() == View.VISIBLE) {
                    loadUrl("javascript:document.body.innerHTML=''");
                    setVisibility(GONE);
                }

                // The progress bar is hidden only while the WebView itself is shown.
                if (progressBar != null && getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(GONE);
                }

                pageCommitted = true;
            }
        }
    }

    /**
     * Load page.
     *
     * @param url page to load
     */
    public void startLoad(String url) {
        // Before attach this logs an error and does nothing, and no start URL is recorded.
        if (internalClient == null) {
            Log.e(TAG, "startLoad, WebViewClient not initialized.");
            return;
        }

        startOriginUrl = url;
        startUrl = url;
        startWebLevel = EventTracker.getInstance().getWebLevel(startUrl);
        // Goes through the overridden loadUrl, so internalClient sees the start URL.
        loadUrl(startUrl);
    }

    /**
     * This is the chrome client actually installed; the caller's chromeClient receives only
     * onProgressChanged and onReceivedTitle forwarded from it.
     */
    private final WebChromeClient chromeEventHandler = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // After destroy, progressBar is null, so this step is skipped; at 45 the bar shows 45,
            // and at 100 it becomes INVISIBLE and keeps its space.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? INVISIBLE : VISIBLE);
            }

            if (destroyed || chromeClient == null) {
                return;
            }

            chromeClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            if (url == null || title == null || title.contains(url)) {
                return;
            }

            if (!destroyed) {
                // hide the page of the URL that failed to load
                if (UrlUtils.isSameUrl(url, errorUrl)) {
                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(GONE);
                }

                if (actionListener != null) {
                    actionListener.onTitleReceived(title);
                }
            }

            if (destroyed || chromeClient == null) {
                return;
            }

            chromeClient.onReceivedTitle(view, title);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            fileCallbackArray = filePathCallback;
            String mimeType = fileChooserParams.getAcceptTypes().length > 0 && !fileChooserParams.getAcceptTypes()[0].isEmpty() ? fileChooserParams.getAcceptTypes()[0] : "*/*";
            startFilePicker(mimeType, fileChooserParams.isCaptureEnabled());
            return true;
        }
    };

    /**
     * Picks from the external images collection with the given type; when there is no activity, no
     * ActivityLauncher or a launch exception, it reports a cancel with code 101, so the page's
     * callback is answered with null.
     */
    private void startFilePicker(String mimeType, boolean isCaptureEnabled) {
        Activity activity = activityRef.get();
        if (activity == null) {
            onActivityResult(101, Activity.RESULT_CANCELED, null);
            return;
        }

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType);
        // Only activities implementing ActivityLauncher can start the picker, and they pass the
        // result back to this view.
        if (activity instanceof ActivityHelper.ActivityLauncher) {
            try {
                ((ActivityHelper.ActivityLauncher) activity).launchForResult(pickIntent, 101, this);
            } catch (Exception e) {
                onActivityResult(101, Activity.RESULT_CANCELED, null);
            }
        } else {
            onActivityResult(101, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the code used by startFilePicker; results with any other code are ignored.
        if (requestCode == 101) {
            // The result is null on cancel, on a missing data Intent, or when the Intent carries
            // no URI.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // Each callback is answered and then cleared, so a request resolves once; the array
            // form gets null rather than an empty array when nothing was picked.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(result != null ? new Uri[]{result} : null);
                fileCallbackArray = null;
            }
        }
    }

    /**
     * Downloads are not saved by the WebView but handed as an ACTION_VIEW Intent to whatever
     * activity opens the URL; exceptions such as no matching activity are ignored.
     */
    private final DownloadListener downloadHandler = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            if (!destroyed) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    };

    /**
     * Returns null before attach, after the activity is collected, or after destroy clears the
     * reference.
     */
    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getStartOriginUrl() { return startOriginUrl; }

    public long getStartWebLevel() { return startWebLevel; }

    /**
     * Release resources and clear references.
     */
    @Override
    public void destroy() {
        // Set first so that callbacks arriving during teardown are ignored.
        destroyed = true;
        if (activityRef != null) {
            activityRef.clear();
        }
        if (internalClient != null) {
            internalClient.release();
        }

        progressBar = null;
        errorView = null;
        actionListener = null;
        // Each bridge is removed from the WebView by name before the map is emptied.
        for (String interfaceName : jsInterfaces.keySet()) {
            removeJavascriptInterface(interfaceName);
        }
        jsInterfaces.clear();
        webViewClient = null;

        super.destroy();
    }

    /**
     * Strings are quoted, object and primitive arrays become bracketed lists, and anything else
     * goes through String.valueOf, so null gives null and numbers appear bare: ("a", new
     * int[]{1,2}, null) yields 'a',[1,2],null.
     */
    private static String toJsLiteral(Object object) {
        if (object instanceof String) {
            return quoteJsString((String) object);
        } else if (object instanceof Object[]
                || object instanceof boolean[]
                || object instanceof byte[]
                || object instanceof char[]
                || object instanceof short[]
                || object instanceof int[]
                || object instanceof long[]
                || object instanceof float[]
                || object instanceof double[]) {
            return arrayToString(object);
        } else {
            return String.valueOf(object);
        }
    }

    private static String quoteJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Uses reflection, so any array type works; nested arrays recurse through toJsLiteral, and an
     * empty array gives [].
     */
    private static String arrayToString(Object array) {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (int i = 0; i < Array.getLength(array); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(toJsLiteral(Array.get(array, i)));
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Calls a JavaScript function of the page with the given arguments.
     */
    public void callJs(String methodName, Object... args) {
        // Builds name(arg,...) with the method name inserted unescaped: callJs("f", "x", 3)
        // produces f('x',3).
        StringBuilder sb = new StringBuilder();
        sb.append(methodName);
        sb.append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(toJsLiteral(args[i]));
        }
        sb.append(')');
        String strCallJs = sb.toString();

        // From API 19 the call goes through evaluateJavascript; below that it goes as a
        // javascript: URL through the overridden loadUrl, which also notifies internalClient.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(strCallJs, null);
        } else {
            loadUrl("javascript:" + strCallJs);
        }
    }

    /**
     * Maps each interface name to its bridge so that destroy can remove every interface it added.
     */
    public final Map<String, JsBridge> jsInterfaces = new HashMap<>();

    /**
     * The object exposed to the page; it holds the view weakly, so the page-side object does not
     * keep the view alive.
     */
    public static class JsBridge {
        private final Jsb.JsCallbackWrapper webViewRef;
        private final WeakReference<AdWebView> handler;

        public JsBridge(Jsb.JsCallbackWrapper webViewRef, AdWebView adWebView) {
            this.webViewRef = webViewRef;
            this.handler = new WeakReference<>(adWebView);
        }

        @JavascriptInterface
        public void jsbridge(final String data) {
            final AdWebView adWebView = handler.get();
            if (adWebView == null) {
                return;
            }

            final Activity activity = adWebView.getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // destroyed is checked again on the UI thread, because destroy may run between
                    // posting and running.
                    if (adWebView.destroyed || webViewRef == null) {
                        return;
                    }
                    // The URL is read at run time and passed to the wrapper with the activity, the
                    // view and the raw message.
                    String url = adWebView.getUrl();
                    webViewRef.handleMessage(activity, adWebView, url, data);
                }
            });
        }
    }

    /**
     * The same registry is shared by every wrapper created by addJsInterface.
     */
    public final Jsb.JsCallbackRegistry jsCallbacks = new Jsb.JsCallbackRegistry();

    /**
     * Adding a name again replaces both the map entry and the WebView binding.
     */
    public void addJsInterface(String interfaceName, Jsb.JsbHandler handler) {
        Jsb.JsCallbackWrapper webViewRef = new Jsb.JsCallbackWrapper(handler, jsCallbacks);
        JsBridge bridge = new JsBridge(webViewRef, this);
        jsInterfaces.put(interfaceName, bridge);
        addJavascriptInterface(bridge, interfaceName);
    }

    /**
     * Notifies the page that it appeared.
     */
    public void onAppear() {
        // As with the other three notifications, nothing is sent while a page is loading, and the
        // page function is called with no arguments.
        if (!isLoading()) {
            callJs("vnnative.onappear");
        }
    }

    /**
     * Notifies the page that it disappeared.
     */
    public void onDisappear() {
        if (!isLoading()) {
            callJs("vnnative.ondisappear");
        }
    }

    /**
     * Notifies the page that it went to background.
     */
    public void onBackground() {
        if (!isLoading()) {
            callJs("vnnative.onbackground");
        }
    }

    /**
     * Notifies the page that it came to foreground.
     */
    public void onForeground() {
        if (!isLoading()) {
            callJs("vnnative.onforeground");
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Every callback that takes a main-page flag gets true when the event URL matches startUrl.
     * shouldOverrideUrlLoading is asked after the stored WebViewClient and before the market-link
     * rule.
     */
    public static interface OnActionListener {
        /**
         * Title of the page received.
         */
        void onTitleReceived(String text);

        /**
         * Page finished loading.
         */
        void onPageFinished(boolean mainUrlLoaded);

        /**
         * Page failed to load.
         */
        void onError(boolean mainUrlLoaded, int errorCode, String description, String url);

        /**
         * URL loading was overridden by the default client.
         */
        void onUrlOverridden();


        /**
         * Market link opened.
         */
        void onMarketOpened();

        /**
         * Page committed.
         */
        void onPageCommitted(boolean mainUrlLoaded);

        /**
         * Page started loading.
         */
        void onPageStarted(boolean mainUrlLoaded);

        /**
         * @return true if the URL is handled by the listener
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Does not call super, so chromeEventHandler stays installed and the client gets only the
        // forwarded events.
        chromeClient = client;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Does not call super, so internalClient stays installed and this client is only called
        // from inside it.
        webViewClient = client;
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    /**
     * Sniffing navigation of this WebView, and handle special url.
     */
    private void setupWebView() {
        // The activity captured here stays with internalClient for its whole life.
        Activity activity = activityRef.get();
        internalClient = new BrowserWebViewClient(activity, this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each handler runs the base class first, then the stored client, then its own
                // state changes.
                super.onPageStarted(view, url, favicon);

                if (!destroyed && webViewClient != null) {
                    webViewClient.onPageStarted(view, url, favicon);
                }

                if (!destroyed) {
                    // A new navigation clears the error, shows the progress bar and the view,
                    // resets pageCommitted and marks the page as loading.
                    currentUrl = url;
                    errorUrl = null;
                    if (errorView != null) {
                        errorView.setVisibility(GONE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    view.setVisibility(VISIBLE);

                    pageCommitted = false;
                    loading = true;
                    boolean isMainPageLoading = UrlUtils.isSameUrl(url, AdWebView.this.startUrl);
                    if (actionListener != null) {
                        actionListener.onPageStarted(isMainPageLoading);
                    }
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (!destroyed && webViewClient != null) {
                    webViewClient.onPageFinished(view, url);
                }

                if (!destroyed) {
                    // When the start URL finishes, fileChooserActive is also set, which silences
                    // onUrlOverridden from then on.
                    loading = false;
                    boolean isMainPageLoaded = UrlUtils.isSameUrl(url, startUrl);
                    if (actionListener != null) {
                        actionListener.onPageFinished(isMainPageLoaded);
                    }

                    if (isMainPageLoaded) {
                        fileChooserActive = true;
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any non-null failingUrl is acted on: the listener is told first, then errorUrl
                // is recorded, the error view shown, the page body blanked and the WebView hidden.
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (!destroyed && webViewClient != null) {
                    webViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }

                if (!destroyed && failingUrl != null) {
                    if (actionListener != null) {
                        boolean isMainPageLoaded = UrlUtils.isSameUrl(failingUrl, startUrl);
                        actionListener.onError(isMainPageLoaded, errorCode, description, failingUrl);
                    }

                    errorUrl = failingUrl;
                    if (errorView != null) {
                        errorView.setVisibility(VISIBLE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(GONE);
                    }
                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(GONE);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The base class would pass main-frame errors on to the legacy callback above too.
                if (!destroyed && webViewClient != null) {
                    // This path does not call super, and it forwards to the stored client before
                    // its own handling.
                    webViewClient.onReceivedError(view, request, error);
                }

                String currentUrl = request.getUrl().toString();
                // This callback also reports subresource errors, so only an error whose URL
                // matches currentUrl is handled; a failed image on the page is forwarded but
                // otherwise ignored.
                if (!destroyed && UrlUtils.isSameUrl(currentUrl, AdWebView.this.currentUrl)) {
                    boolean isMainPageLoaded = UrlUtils.isSameUrl(currentUrl, startUrl);
                    if (actionListener != null) {
                        actionListener.onError(isMainPageLoaded, error.getErrorCode(), error.getDescription().toString(), currentUrl);
                    }

                    errorUrl = currentUrl;
                    if (errorView != null) {
                        errorView.setVisibility(VISIBLE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(GONE);
                    }
                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(GONE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                if (!destroyed && webViewClient != null) {
                    webViewClient.onLoadResource(view, url);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // The stored client is forwarded to only from API 23 up.
                if (!destroyed && webViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webViewClient.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                if (!destroyed && webViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webViewClient.onPageCommitVisible(view, url);
                }

                if (!destroyed) {
                    boolean isMainPageLoaded = UrlUtils.isSameUrl(url, startUrl);
                    // Shares pageCommitted with invalidate, so whichever signal comes first
                    // reports onPageCommitted for the navigation.
                    if (!pageCommitted) {
                        if (actionListener != null) {
                            actionListener.onPageCommitted(isMainPageLoaded);
                        }
                    }
                    pageCommitted = true;
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A non-null response from the stored client wins; otherwise the base class
                // decides.
                if (!destroyed && webViewClient != null) {
                    WebResourceResponse response = webViewClient.shouldInterceptRequest(view, request);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!destroyed && webViewClient != null) {
                    WebResourceResponse response = webViewClient.shouldInterceptRequest(view, url);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The stored client is asked first, then the listener, then the market-link rule,
                // then the base class.
                if (!destroyed && webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }


                if (actionListener != null && actionListener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }

                if (Pattern.compile("^market://details?\\S+$").matcher(url).find()) {
                    LinkOpener.openInApp(activityRef != null ? activityRef.get() : null, "com.android.vending", url);
                    if (actionListener != null) {
                        actionListener.onMarketOpened();
                    }
                    return true;
                }

                // Non-network URLs such as "tel:123" always return true, so the WebView never
                // loads them; network URLs load unless the base class handled them.
                boolean handled = super.shouldOverrideUrlLoading(view, url);

                if (handled && !fileChooserActive && actionListener != null) {
                    actionListener.onUrlOverridden();
                }

                // non-network URLs are never loaded by the WebView itself
                return !URLUtil.isNetworkUrl(url) || handled;
            }
        };

        // JavaScript and DOM storage are enabled, and text zoom is pinned at 100 percent.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(10);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 默认允许媒体资源自动播放特别是视频自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Installed through super, because the overridden setters only store the caller's clients.
        super.setWebViewClient(internalClient);
        super.setWebChromeClient(chromeEventHandler);
        super.setDownloadListener(downloadHandler);

        // The flag from setReloadPending is passed to internalClient only here, when it is
        // created.
        if (reloadPending) {
            internalClient.setReloadPending();
        }

        // The background is transparent, so whatever is behind the view shows until the page
        // draws.
        setBackgroundColor(0x00000000); // transparent
    }
}
