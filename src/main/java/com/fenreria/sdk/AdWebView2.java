/*
 * Adapts AdWebView to the calls the activities make. The wrapper methods map pause, resume, start
 * and stop onto AdWebView's hooks, and setOnActionListener turns AdWebView's callbacks into
 * OnActionListener ones. The constructor sets a WebViewClient of its own. That client serves
 * requests from the offline cache after enableOfflineHtml has been called, and it reports HTTP
 * errors to the stored listener.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URLConnection;

/**
 * The page view of the SDK's activities: an AdWebView under the names they call, with a listener
 * of their shape, and (enableOfflineHtml) pages and their resources served from the offline web
 * cache when it holds them.
 */
public class AdWebView2 extends AdWebView {

    /**
     * Every method has an empty default; mainFrame is true for the page given to loadLink.
     */
    public interface OnActionListener {
        default void onPageStarted() {
        }

        default void onContentShown(boolean mainFrame) {
        }

        default void onCloseRequested() {
        }

        default void onNavigationChanged(boolean canGoBack) {
        }

        default void onReceivedError(boolean mainFrame, int errorCode, String description, String url) {
        }

        default void onPageFinished(boolean mainFrame) {
        }

        default void onReceivedTitle(String title) {
        }

        default boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        default void onReceivedHttpError(boolean mainFrame) {
        }

        default void onStateChanged(boolean state) {
        }
    }

    /**
     * This is off until enableOfflineHtml is called, and it is checked on every request.
     */
    private boolean offlineHtml;
    /**
     * Kept for HTTP errors, which arrive through the WebViewClient and not through AdWebView's
     * listener.
     */
    private OnActionListener listener;

    public AdWebView2(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView load the request from the network as usual.
                return offlineHtml ? fromOfflineCache(request) : null;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (listener != null) {
                    // isForMainFrame separates a failed page from a failed sub-resource.
                    listener.onReceivedHttpError(request.isForMainFrame());
                }
            }
        });
    }

    /**
     * Main-frame requests go through loadHtml with the request's headers. Other resources are
     * looked up in the cache kept for the first page loaded (getStartOriginUrl). A main frame is
     * always typed text/html. Any other request gets a MIME type guessed from its file name: for
     * example, a .png URL gives image/png, and an unknown extension may give null. A null stream
     * means the cache has no copy, and the request goes to the network.
     */
    private WebResourceResponse fromOfflineCache(WebResourceRequest request) {
        String url = request.getUrl().toString();
        OfflineManager manager = OfflineManager.getInstance(getContext());
        InputStream in = request.isForMainFrame()
                ? manager.loadHtml(url, request.getRequestHeaders(), true)
                : manager.readFromCache(getStartOriginUrl(), url);
        String type = request.isForMainFrame() ? "text/html" : URLConnection.guessContentTypeFromName(url);
        return in == null ? null : new WebResourceResponse(type, "UTF-8", in);
    }

    public void enableOfflineHtml() {
        offlineHtml = true;
    }

    public void bindViews(Activity activity, View errorView, ProgressBar progressBar) {
        attach(activity, errorView, progressBar);
    }

    public void loadLink(String url) {
        startLoad(url);
    }

    /**
     * Pauses the WebView and tells the page it has disappeared. resumeWebView does the reverse
     * steps.
     */
    public void pauseWebView() {
        onPause();
        onDisappear();
    }

    public void resumeWebView() {
        onResume();
        onAppear();
    }

    /**
     * start and stop map to the app coming to the foreground and going to the background, not to
     * pause and resume.
     */
    public void startWebView() {
        onForeground();
    }

    public void stopWebView() {
        onBackground();
    }

    /**
     * The field keeps the listener for the HTTP-error path. The AdWebView listener below passes
     * every other callback on to it.
     */
    public void setOnActionListener(OnActionListener actionListener) {
        listener = actionListener;
        setOnActionListener(new AdWebView.OnActionListener() {
            @Override
            public void onTitleReceived(String text) {
                actionListener.onReceivedTitle(text);
            }

            @Override
            public void onPageFinished(boolean mainUrlLoaded) {
                actionListener.onPageFinished(mainUrlLoaded);
                // After each finished page, the listener also learns whether the history now
                // allows going back.
                actionListener.onNavigationChanged(canGoBack());
            }

            @Override
            public void onError(boolean mainUrlLoaded, int errorCode, String description, String url) {
                actionListener.onReceivedError(mainUrlLoaded, errorCode, description, url);
            }

            // URL overrides and store openings have no matching OnActionListener method, so they
            // go no further.
            @Override
            public void onUrlOverridden() {
            }

            @Override
            public void onMarketOpened() {
            }

            @Override
            public void onPageCommitted(boolean mainUrlLoaded) {
                actionListener.onContentShown(mainUrlLoaded);
            }

            @Override
            public void onPageStarted(boolean mainUrlLoaded) {
                // The main-frame flag is dropped here, because OnActionListener's onPageStarted
                // takes no argument.
                actionListener.onPageStarted();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return actionListener.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
