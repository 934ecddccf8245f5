/*
 * Fetches a set of float-icon assets for a placement and rotates them in an InteractiveAdView on
 * the main thread. load sends one query at a time, and a result with at least one asset goes to
 * bindBean. bindBean prefetches or evicts the landing page in OfflineManager by its cache setting,
 * then calls showAsset(0). showAsset loads the asset's image, skips empty URLs and reschedules
 * rotateTask so the next asset follows after the configured interval. The image callback records
 * which asset is actually on screen and reports impressions once per tracker. Icon clicks report
 * click URLs and open the landing page; close clicks report close URLs, hide the view and destroy
 * the ad. Visibility changes pause rotation or resume it at the current asset.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.fenreria.AdSdk;
import app.fenreria.LinkOpener;
import app.fenreria.TrackingManager;

import com.fenreria.sdk.AdApi;
import com.fenreria.sdk.Callback;
import com.fenreria.sdk.Cancellable;
import com.fenreria.sdk.LoaderFactory;
import com.fenreria.sdk.OfflineManager;
import com.fenreria.sdk.RequestHandle;
import com.fenreria.sdk.ResultListener;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.fenreria.sdk.interactive.bean.RandomInteractiveAdBean;

public class RandomInteractiveAd implements InteractiveAd {

    /**
     * All rotation is posted through this main-looper handler, so removeCallbacks(rotateTask) on
     * it stops the rotation.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final InteractiveAdView adView;
    private RequestHandle request;
    private Cancellable iconRequest;
    private RandomInteractiveAdBean adBean;
    private boolean closeVisible;
    /**
     * Asset last requested by showAsset; -1 before the first call, and showAsset turns any
     * out-of-range value into 0.
     */
    private int assetIndex = -1;
    /**
     * Asset whose image last loaded successfully; -1 before that and after destroy, and clicks are
     * ignored while it is negative.
     */
    private int shownAssetIndex = -1;
    /**
     * Assets skipped in a row for an empty image URL; when all are, the rotation stops.
     */
    private int emptySkipped;

    public RandomInteractiveAd(InteractiveAdView view) {
        adView = view;
        adView.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adBean == null) {
                    return;
                }

                if (adView.getVisibility() != View.VISIBLE) {
                    return;
                }

                // Until an image has loaded, a click reports nothing and opens nothing.
                if (shownAssetIndex < 0) {
                    return;
                }

                RandomInteractiveAdBean.WidgetTracker tracker = adBean.getWidgetTracker();
                if (tracker != null) {
                    TrackingManager.getInstance().report(new String[]{tracker.getClickUrl()});
                }
                RandomInteractiveAdBean.FloatIconAsset[] assets = adBean.getAssertList();
                if (assets != null && shownAssetIndex >= 0 && shownAssetIndex < assets.length) {
                    RandomInteractiveAdBean.WidgetTracker assetTracker = assets[shownAssetIndex].getTracker();
                    if (assetTracker != null) {
                        TrackingManager.getInstance().report(new String[]{assetTracker.getClickUrl()});
                    }
                }

                if (!TextUtils.isEmpty(adBean.getLandingUrl())) {
                    // preferCache is true only for cache setting 1. Setting 2 is still prefetched
                    // in bindBean but opens without preferring the cache.
                    boolean preferCache = adBean.getCacheEnum() == 1;
                    LinkOpener.openCached(adView.getContext(), adBean.getLandingUrl(), true, preferCache);
                } else {
                    Log.e("FenreRia-Interactive", "load page url is empty");
                }

            }
        });
        adView.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adBean == null) {
                    return;
                }

                if (adView.getVisibility() != View.VISIBLE) {
                    return;
                }

                adView.setVisibility(View.GONE);
                // Trackers are read here, before destroy, because destroy sets adBean to null.
                RandomInteractiveAdBean.WidgetTracker tracker = adBean.getWidgetTracker();
                if (tracker != null) {
                    TrackingManager.getInstance().report(new String[]{tracker.getCloseUrl()});
                }
                RandomInteractiveAdBean.FloatIconAsset[] assets = adBean.getAssertList();
                if (assets != null && assetIndex >= 0 && assetIndex < assets.length) {
                    RandomInteractiveAdBean.WidgetTracker assetTracker = assets[assetIndex].getTracker();
                    if (assetTracker != null) {
                        TrackingManager.getInstance().report(new String[]{assetTracker.getCloseUrl()});
                    }
                }

                destroy();
                adView.getIconView().setImageDrawable(null);
            }
        });
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Becoming visible reloads the current asset's image and schedules the next rotation; any
        // other visibility only cancels the pending rotation and leaves the image in place.
        if (visibility == View.VISIBLE) {
            if (adBean != null) {
                showAsset(assetIndex);
            }
        } else {
            mainHandler.removeCallbacks(rotateTask);
        }
    }


    @Override
    public void load(Context context, boolean showCloseVisible, String placement) {
        if (request != null) {
            Log.e("FenreRia-Interactive", "is fetching. please try again later.");
            return;
        }

        request = AdApi.queryAdsV2(context, placement, new ResultListener<RandomInteractiveAdBean>() {
            @Override
            public void onResult(RandomInteractiveAdBean result) {
                request = null;

                if (adView.isDetached()) {
                    return;
                }

                // A result without assets is rejected here, so showAsset can index getAssertList
                // without a null or length check.
                if (result != null && result.getAssertList() != null && result.getAssertList().length > 0) {
                    bindBean(result, showCloseVisible);
                } else {
                    Log.e("FenreRia-Interactive", "Data format error");
                }
            }

            @Override
            public void onError(int code, String message, String errorBody) {
                Log.e("FenreRia-Interactive", "fetch data failed, please check the network");
                request = null;
            }
        });
    }

    @Override
    public void destroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }

        if (iconRequest != null) {
            iconRequest.cancel();
            iconRequest = null;
        }
        mainHandler.removeCallbacks(rotateTask);
        adView.getIconView().setImageDrawable(null);

        adBean = null;
        assetIndex = 0;
        shownAssetIndex = -1;
    }

    private void bindBean(RandomInteractiveAdBean bean, boolean closeVisible) {
        this.adBean = bean;
        this.closeVisible = closeVisible;
        // Reset so that each new bean starts a fresh count of empty images.
        emptySkipped = 0;

        Context context = AdSdk.getInstance().getContext();
        // Landing-page cache: settings 1 and 2 prefetch the HTML and any other value evicts a
        // cached copy; skipped when there is no context or landing URL.
        if (context != null && adBean != null && !TextUtils.isEmpty(adBean.getLandingUrl())) {
            if (adBean.getCacheEnum() == 1
                    || adBean.getCacheEnum() == 2) {
                OfflineManager.getInstance(context).prefetchHtml(adBean.getLandingUrl(), null);
            } else {
                OfflineManager.getInstance(context).evict(adBean.getLandingUrl());
            }
        }

        showAsset(0);
    }

    private void showAsset(int index) {
        if (adView.isDetached()) {
            return;
        }

        if (adBean == null) {
            return;
        }

        // Wraps around: with 3 assets, index 3 from rotateTask, or -1 from a resume before any
        // asset was shown, becomes 0.
        assetIndex = (index < 0 || index >= adBean.getAssertList().length) ? 0 : index;

        String url = adBean.getAssertList()[assetIndex].getImg();
        // An empty image URL skips to the next asset, unless every asset's image is empty.
        if (TextUtils.isEmpty(url)) {
            Log.e("FenreRia-Interactive", "Data problem");
            // Example with 3 assets where only asset 1 is empty: showing 1 raises emptySkipped to
            // 1 and moves on to 2, which loads and resets the count. If all 3 are empty, the third
            // skip reaches 3, the recursion stops and no rotateTask is scheduled, so rotation
            // ends.
            if (++emptySkipped < adBean.getAssertList().length) {
                showAsset(assetIndex + 1); // show next asset
            }
            return;
        }
        emptySkipped = 0;

        // Any previous image load is cancelled before the next one starts, leaving one outstanding
        // load.
        if (iconRequest != null) {
            iconRequest.cancel();
            iconRequest = null;
        }
        iconRequest = LoaderFactory.createLoader(adView.getContext())
                .load(url)
                .setListener(iconCallback)
                .into(adView.getIconView());

        mainHandler.removeCallbacks(rotateTask);
        // The delay is getAssertInterval seconds converted to milliseconds, or 10 s when the
        // interval is zero or negative; for example, 5 gives 5000 ms.
        mainHandler.postDelayed(rotateTask, adBean.getAssertInterval() > 0 ? adBean.getAssertInterval() * 1000 : 10 * 1000);
    }

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // Advances one asset; showAsset wraps past the end back to 0.
            showAsset(assetIndex + 1);
        }
    };

    private final Callback<Drawable> iconCallback = new Callback<Drawable>() {
        @Override
        public void onSuccess(Drawable result) {
            iconRequest = null;

            View close = adView.getCloseView();
            if (adBean == null || close == null) {
                return;
            }

            if (closeVisible) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }

            // shownAssetIndex follows the image that actually loaded, so click tracking matches
            // the asset on screen.
            shownAssetIndex = assetIndex;
            RandomInteractiveAdBean.WidgetTracker tracker = adBean.getWidgetTracker();
            // isReported and markReported limit each tracker to one impression report per bean,
            // even though rotation reloads the images repeatedly.
            if (tracker != null && !tracker.isReported()) {
                tracker.markReported();
                TrackingManager.getInstance().report(new String[]{tracker.getImplUrl()});
            }
            RandomInteractiveAdBean.FloatIconAsset[] assets = adBean.getAssertList();
            if (assets != null && assetIndex >= 0 && assetIndex < assets.length) {
                RandomInteractiveAdBean.WidgetTracker assetTracker = assets[assetIndex].getTracker();
                if (assetTracker != null && !assetTracker.isReported()) {
                    assetTracker.markReported();
                    TrackingManager.getInstance().report(new String[]{assetTracker.getImplUrl()});
                }
            }
        }

        @Override
        public void onFinish() {
            // Cleared on finish as well, so a completed load is not cancelled later by showAsset
            // or destroy.
            iconRequest = null;
        }
    };
}
