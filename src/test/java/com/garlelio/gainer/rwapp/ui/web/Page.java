package com.garlelio.gainer.rwapp.ui.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlelio.gainer.rwapp.R;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** What a page on a web screen does: posts a bridge message and reads the reply run back into it. */
final class Page {
    private final WebView view;
    private final String bridge;
    private final String url;

    Page(WebView view, String bridge) {
        this.view = view;
        this.bridge = bridge;
        this.url = view.getUrl();
    }

    /** Posts {"method", "callback":"cb", "params"} from the page as loaded; returns what was run in it. */
    String call(String method, String params) throws Exception {
        view.loadUrl(url);
        Object js = shadowOf(view).getJavascriptInterface(bridge);
        Method jsbridge = js.getClass().getMethod("jsbridge", String.class);
        jsbridge.setAccessible(true);
        jsbridge.invoke(js, "{\"method\":\"" + method + "\",\"callback\":\"cb\",\"params\":" + params + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return reply();
    }

    /** The last reply run in the page, or null. */
    String reply() {
        String last = shadowOf(view).getLastLoadedUrl();
        return last.startsWith("javascript:cb('") ? last : null;
    }

    /** The text of the app's last toast. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
