package com.garlelio.gainer.rwapp.view.web.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.fenreria.sdk.core.webview.jsbridge.JsBridgeException;

import app.jsbridge.JsRequest;

/**
 * Turns a message a page posted to the JS bridge into a request.
 */
public interface JsBridgeParser {
    JsRequest parse(Activity activity, WebView webView, String url, String json) throws JsBridgeException;
}
