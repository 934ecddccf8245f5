/*
 * Bundles one parsed bridge call: the host activity, the WebView and page URL it came from, the
 * method name and its JSON params. It also builds a JsCallback from the same WebView and URL, so
 * replies reach only that page.
 */
package app.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * JS请求数据
 */
public class JsRequest {
    public final Activity activity;
    public final WebView webView;
    public final String url;
    public final String methodName;
    /**
     * Holds whatever keys the page sent; handlers read them by name and fall back to defaults when
     * a key is missing.
     */
    public final JsonObject params;
    /**
     * One callback is created per request, so each call has its own reply target. Its URL is the
     * one later navigation checks compare against.
     */
    public final JsCallback jsCall;

    public JsRequest(Activity activity, WebView webView, String url, String methodName, String callback, JsonObject params) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
        this.methodName = methodName;
        this.params = params;
        this.jsCall = new JsCallback(webView, url, callback);
    }

    public Activity getActivity() {
        return activity;
    }

    public JsCallback getJsCallback() {
        return jsCall;
    }

    public String getMethodName() {
        return methodName;
    }

    public JsonObject getParams() {
        return params;
    }

    public WebView getWebView() {
        return webView;
    }

    @NonNull
    @Override
    public String toString() {
        return "JSRequestData{" +
                "mActivity=" + activity +
                ", mWebView=" + webView +
                ", mUrl='" + url + '\'' +
                ", mMethodName='" + methodName + '\'' +
                ", mParams=" + params +
                ", mJsCall=" + jsCall +
                '}';
    }

}
