/*
 * Sends a bridge result back to the page that made a call by loading a javascript: URL that calls
 * the named page function with the response as a JSON string. It holds the WebView only weakly. It
 * drops the reply when the callback name is empty, when the WebView is gone or released, or when
 * the page's host or path no longer matches the URL the call came from.
 */
package app.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import util.DebugLog;

public class JsCallback {

    /**
     * Weak so a pending reply never keeps a destroyed WebView in memory; release clears it early.
     */
    public final WeakReference<WebView> webViewRef;
    public final String url;
    public final String callbackName;

    public JsCallback(WebView webView, String url, String callbackName) {
        this.webViewRef = new WeakReference<>(webView);
        this.url = url;
        this.callbackName = callbackName;
    }

    public void sendResult(JsResponse response) {

        if (TextUtils.isEmpty(callbackName)) {
            if (DebugLog.isEnabled()) {
                DebugLog.logError("JsCall", "callback is empty.");
            }
            return;
        }

        // Gson stores null params as JSON null, so error responses send params as null.
        JsonObject json = new JsonObject();
        json.addProperty("ret", response.getCode());
        json.addProperty("msg", response.getMessage());
        json.add("params", response.getParams());

        //转义反斜杠和单引号，使JSON能完整放入JS单引号字符串
        String evalJs = json.toString().replace("\\", "\\\\").replace("'", "\\'");

        // Backslashes are doubled before quotes are escaped, because the reverse order would
        // double the backslash added for each quote: a'b would become a\\'b and end the JS string
        // early. With callbackName cb and result {"ret":0}, the code is
        // javascript:cb('{"ret":0}').
        String code = String.format(Locale.ENGLISH, "javascript:%s('%s')", callbackName, evalJs);

        WebView webView = webViewRef.get();
        if (webView == null) {

            if (DebugLog.isEnabled()) {
                DebugLog.logError("JsCall", "webView is null.");
            }

            return;
        }

        String toUrl = webView.getUrl();
        // Compared with the WebView's current URL, so a reply for a page that has navigated away
        // is not delivered to the new page.
        if (isUrlChanged(url, toUrl)) {

            if (DebugLog.isEnabled()) {
                DebugLog.logError("JsCall", String.format("ur changed, url: %s , current: %s", url, toUrl));
            }

            return;
        }

        webView.loadUrl(code);

    }

    /**
     * After this, sendResult on this callback finds no WebView and returns without sending.
     */
    public void release() {
        this.webViewRef.clear();
    }


    //主机和路径都相同时视为未变化，无法解析的URL视为已变化
    public static boolean isUrlChanged(String url, String toUrl) {

        URL requestUrl = null;
        URL responseUrl = null;

        try {
            requestUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            responseUrl = new URL(toUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (requestUrl != null && responseUrl != null) {
            if (!TextUtils.equals(requestUrl.getHost(), responseUrl.getHost())) {
                return true;
            }
            if (!TextUtils.equals(requestUrl.getPath(), responseUrl.getPath())) {
                return true;
            }
            return false;
        }

        return true;
    }
}
