package com.fenreria.sdk.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aPageThatFailsShowsTheErrorViewWhoseTapReloadsIt() {
        String link = "https://127.0.0.1:1/page.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), link, false)).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(link, web.getLastLoadedUrl());
        web.getWebViewClient().onReceivedError(page.webView, WebViewClient.ERROR_CONNECT, "refused", link);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());
        page.errorView.performClick();
        assertEquals(1, web.getReloadInvocations());
    }
}
