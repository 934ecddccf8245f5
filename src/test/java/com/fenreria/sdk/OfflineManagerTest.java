/*
 * Checks the offline web cache: prefetchHtml downloads a landing page and the resources it refers
 * to, after which loadHtml and readFromCache answer from the cache. The callback records the
 * outcome as a string that the test first waits on and then asserts.
 */
package com.fenreria.sdk;

import static app.fenreria.SdkTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fenreria.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {

    @Test
    public void aPrefetchedPageAndItsResourcesAreServedFromTheOfflineCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String page = "https://" + SdkTestSupport.hostAndPort() + "/landing/page.html";
        OfflineManager manager = OfflineManager.getInstance(context);
        // Null until a callback runs and then "ok" or "failed", so the wait ends on either
        // outcome.
        AtomicReference<String> done = new AtomicReference<>();
        manager.prefetchHtml(page, new HtmlResourceLoader.LoadCallback() {
            @Override
            public void onSuccess(String url, String middleUrl) {
                done.set("ok");
            }

            @Override
            public void onFailure(String url) {
                done.set("failed");
            }
        });
        await(() -> done.get() != null);
        // The message argument puts "failed" in the report when the prefetch did not succeed.
        assertTrue(done.get(), done.get().equals("ok"));
        // The stream is closed by try-with-resources; its text must contain the page's "Demo
        // game".
        try (InputStream html = manager.loadHtml(page, null, true)) {
            assertTrue(new String(StreamUtils.readBytes(html), StandardCharsets.UTF_8).contains("Demo game"));
        }
        String icon = "https://" + SdkTestSupport.hostAndPort() + "/assets/icon1.png";
        // Resources are looked up by page plus resource URL; both icon1 and bg must be among what
        // the prefetch stored for this page.
        assertNotNull(manager.readFromCache(page, icon));
        assertNotNull(manager.readFromCache(page, icon.replace("icon1", "bg")));
    }
}
