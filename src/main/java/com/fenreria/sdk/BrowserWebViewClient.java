package com.fenreria.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.fenreria.LinkOpener;

/**
 * AdWebView's base client: links that are not web pages (deep links, intent:, tel:, mailto:) go to
 * the app that takes them. With setReloadPending, the first page loaded is loaded again once it has
 * finished, so a page first served from the WebView's cache is fetched afresh.
 */
public class BrowserWebViewClient extends WebViewClient {

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private Activity activity;
    private boolean reloadPending;
    private String reloadUrl;

    public BrowserWebViewClient(Activity activity, AdWebView webView) {
        this.activity = activity;
    }

    /**
     * Told of every loadUrl of the view, javascript: ones included.
     */
    public void onLoadUrl(String url) {
        if (reloadPending && reloadUrl == null && URLUtil.isNetworkUrl(url)) {
            reloadUrl = url;
        }
    }

    public void setReloadPending() {
        reloadPending = true;
    }

    public void release() {
        activity = null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (reloadPending && url != null && url.equals(reloadUrl)) {
            reloadPending = false;
            view.reload();
        }
    }

    /**
     * True when an app outside took the link.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity != null && !URLUtil.isNetworkUrl(url) && LinkOpener.openUrlOutside(activity, url, false);
    }
}
