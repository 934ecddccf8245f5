/*
 * Exposes navigation actions to web content through the JS bridge. Each @JsMethod handler reads a
 * "url" parameter, rejects an empty one, and hands it to an opener. It then answers through the
 * request callback with success or with error code -1. getSupportJsb reports which bridge names
 * the runtime class offers. When the request carries no activity, a handler returns without
 * answering at all, so the page gets no callback.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.fenreria.sdk.core.webview.jsbridge.JsMethod;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import app.fenreria.LinkOpener;

public class JsbNavigationHandler extends Jsb.JsbHandler {
    @JsMethod(name="getSupportJsb", permission = 0L)
    public void listSupportedJsb(Jsb.JsbRequest request) {
        JsonObject data = new JsonObject();
        StringBuilder sb = new StringBuilder();
        // getMethods returns public methods, inherited ones included, so annotated methods of
        // subclasses are listed too. Reflection fixes no order. The result is comma-joined with no
        // trailing comma, e.g. "getSupportJsb,openChromeTab".
        for (Method method : getClass().getMethods() ) {
            JsMethod anno = method.getAnnotation(JsMethod.class);
            if (anno != null) {
                String jsb = anno.name();
                // The separator goes in before every name except the first.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(jsb);
            }
        }
        data.addProperty("jsbList", sb.toString());
        request.getCallback().respond(Jsb.JsbResponse.success(data));
    }

    @JsMethod(name = "openChromeTab", permission = 0L)
    public void openChromeTab(Jsb.JsbRequest request) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return;
        }

        String url = ParamUtils.getString(request.getParams(), "url",  null);
        if (TextUtils.isEmpty(url)) {
            request.getCallback().respond(Jsb.JsbResponse.error(-1, "url is empty."));
            return;
        }

        // Only http and https URLs are opened in a custom tab. Any other scheme gets error -1 with
        // "open error." instead of being opened.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            CustomTabsManager.getInstance(activity).openUrl(activity, url);
            request.getCallback().respond(Jsb.JsbResponse.success(null));
        } else {
            request.getCallback().respond(Jsb.JsbResponse.error(-1, "open error."));
        }
    }

    @JsMethod(name = "openDeeplink", permission = 0L)
    public void openDeeplink(Jsb.JsbRequest request) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return;
        }

        String url = ParamUtils.getString(request.getParams(), "url",  null);

        if (TextUtils.isEmpty(url)) {
            request.getCallback().respond(Jsb.JsbResponse.error(-1, "url is empty."));
            return;
        }

        // The same URL fills both string arguments, and the boolean result alone decides between
        // success and error.
        boolean res = LinkOpener.openDeeplink(activity, url, url, -1);
        if (res) {
            request.getCallback().respond(Jsb.JsbResponse.success(null));
        } else {
            request.getCallback().respond(Jsb.JsbResponse.error(-1, "open error."));
        }
    }

    @JsMethod(name = "openMarket", permission = 0L)
    public void openMarket(Jsb.JsbRequest request) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return;
        }

        String url = ParamUtils.getString(request.getParams(), "url", null);

        if (TextUtils.isEmpty(url)) {
            request.getCallback().respond(Jsb.JsbResponse.error(-1,"url is empty."));
            return;
        }

        // As with deeplinks, the URL is passed twice, and a false return is reported as error -1.
        boolean res = LinkOpener.openMarket(activity, url, url);
        if (res) {
            request.getCallback().respond(Jsb.JsbResponse.success(null));
        } else {
            request.getCallback().respond(Jsb.JsbResponse.error(-1, "open error."));
        }
    }

    @JsMethod(name = "openUrlOutSide", permission = 0L)
    public void openUrlOutside(Jsb.JsbRequest request) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return;
        }
        String url = ParamUtils.getString(request.getParams(), "url", null);
        if (TextUtils.isEmpty(url)) {
            request.getCallback().respond(Jsb.JsbResponse.error(-1, "url is empty."));
            return;
        }
        // A false result is reported the same way as for the other openers, as -1 with "open
        // error.".
        boolean res = LinkOpener.openUrlOutside(activity, url, false);
        if (res) {
            request.getCallback().respond(Jsb.JsbResponse.success(null));
        } else {
            request.getCallback().respond(Jsb.JsbResponse.error(-1, "open error."));
        }
    }
}
