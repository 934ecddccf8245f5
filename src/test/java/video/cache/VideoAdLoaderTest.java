/*
 * Preloads ads for one widget through VideoAdLoaderManager, using an AdRequester that implements
 * only preload, then checks that each ad placed in the pool has its file in the SDK's AssetCache.
 * The requester adapts RewardedApi.requestPreload's result and error callbacks to the preload
 * listener. The pool is fetched by getOrCreate before preloading, so it is the one the loader
 * fills.
 */
package video.cache;

import static app.fenreria.SdkTestSupport.await;
import static org.junit.Assert.assertNotNull;

import com.fenreria.sdk.AdListResult;
import com.fenreria.sdk.AssetCache;
import com.fenreria.sdk.ExpiringStringSet;
import com.fenreria.sdk.RequestHandle;
import com.fenreria.sdk.ResultListener;
import com.fenreria.sdk.WidgetConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fenreria.SdkTestSupport;
import rewardedads.RewardedApi;

@RunWith(RobolectricTestRunner.class)
public class VideoAdLoaderTest {

    @Test
    public void aPreloadDownloadsItsVideosIntoTheAssetCacheAndFillsThePool() throws Exception {
        SdkTestSupport.initSdk(() -> { });
        AdRequester preloadOnly = new AdRequester() {
            @Override
            public Cancellable loadWithoutCache(String widgetId, AdLoadListener listener) {
                // Both load paths return null; only preload does any work in this requester.
                return null;
            }

            @Override
            public Cancellable loadWithCache(String widgetId, List<ExpiringStringSet> cache, AdLoadListener listener) {
                return null;
            }

            @Override
            public Cancellable preload(String widgetId, PreloadListener listener) {
                RequestHandle handle = RewardedApi.requestPreload(widgetId, new ResultListener<AdListResult>() {
                    @Override
                    public void onResult(AdListResult result) {
                        listener.onPreloadSuccess(result.getConfig(), result.getItems());
                    }

                    @Override
                    public void onError(int code, String msg, String data) {
                        // A failure becomes an AdError with the code and message; the data string
                        // is not passed on.
                        listener.onPreloadFailure(new AdError(code, msg));
                    }
                });
                // The request handle's cancel is returned as the Cancellable.
                return handle::cancel;
            }
        };
        VideoAdLoaderManager manager = new VideoAdLoaderManager(preloadOnly, new WidgetConfig(3, 2, 0));
        AdPool pool = manager.getOrCreateCache("31");
        manager.getOrCreateLoader("31").preload();
        // Waits until the pool holds exactly one ad; each pooled ad is then looked up in the cache
        // by its describe() value.
        await(() -> pool.getSize() == 1);
        for (ExpiringStringSet ad : pool.getAll()) {
            assertNotNull(AssetCache.getInstance(RuntimeEnvironment.getApplication()).findFile(ad.describe()));
        }
    }
}
