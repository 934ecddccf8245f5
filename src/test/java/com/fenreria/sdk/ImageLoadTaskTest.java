/*
 * Checks that the SDK's bitmap loader fetches an image from the local ad server, hands the decoded
 * Bitmap to its callback and leaves a copy in the AssetCache under the same URL.
 */
package com.fenreria.sdk;

import static app.fenreria.SdkTestSupport.await;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fenreria.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {

    @Test
    public void anAdImageIsDownloadedDecodedAndKeptInTheAssetCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // hostAndPort starts the TLS server on first use, so this URL points at a live port.
        String url = "https://" + SdkTestSupport.hostAndPort() + "/assets/icon2.png";
        AtomicReference<Bitmap> image = new AtomicReference<>();
        Callback<Bitmap> callback = new Callback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                image.set(bitmap);
            }

            @Override
            public void onFinish() {
            }
        };
        // The URL doubles as the cache key, which is why the final lookup uses it.
        LoaderFactory.createLoader(context).asBitmap().setKey(url).setListener(callback).load();
        // The task holds its callback weakly; the wait keeps it reachable.
        await(() -> callback != null && image.get() != null);
        // Checked only after the callback has fired, so the cache entry must already be written by
        // then.
        assertNotNull(AssetCache.getInstance(context).findFile(url));
    }
}
