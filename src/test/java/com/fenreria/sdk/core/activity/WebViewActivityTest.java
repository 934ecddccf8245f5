/*
 * Drives WebViewActivity through Robolectric's shadow WebView. One test feeds the client a load
 * error and checks the error view and its reload tap; the other asks the client for the main frame
 * with offline_html set and reads the page it returns. open builds each activity through setup, so
 * its views exist before the tests touch them.
 */
package com.fenreria.sdk.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.fenreria.sdk.StreamUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.fenreria.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void aPageThatFailsShowsTheErrorViewWhoseTapReloadsIt() {
        // Nothing listens on port 1 of loopback, but the test raises the error itself rather than
        // waiting for one.
        String link = "https://127.0.0.1:1/page.html";
        WebViewActivity page = open(WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), link, false));
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(link, web.getLastLoadedUrl());
        // The shadow WebView never really loads, so the client's error callback is called by hand
        // with a connection error.
        web.getWebViewClient().onReceivedError(page.webView, WebViewClient.ERROR_CONNECT, "refused", link);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());
        // The tap must cause exactly one reload, which the shadow counts.
        page.errorView.performClick();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void withOfflineHtmlThePageComesThroughTheOfflineWebCache() throws Exception {
        String link = "https://" + SdkTestSupport.hostAndPort() + "/landing/page.html";
        // With offline_html on the intent, the page text is expected in shouldInterceptRequest's
        // response.
        WebViewActivity page = open(WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), link, true)
                .putExtra("offline_html", true));
        // A minimal WebResourceRequest: a main-frame GET for the page link, with no headers,
        // gesture or redirect.
        WebResourceResponse html = shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        // getData is the response body; the client must have returned a response here, because a
        // null one would fail on this line.
        assertTrue(new String(StreamUtils.readBytes(html.getData()), StandardCharsets.UTF_8).contains("Demo game"));
    }
}
