/*
 * Fetches a single interactive icon ad for a placement and displays it in an InteractiveAdView.
 * load sends at most one AdApi query at a time, and a non-null result goes to showIcon. showIcon
 * stores the data and starts an image load. That load's callback sets the close button's
 * visibility, reports the impression URL and wires the icon click, which reports the click URL and
 * opens the landing page if there is one. destroy cancels any pending query and image load and
 * clears the icon and the data, so a click after destroy finds data null and does nothing.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.fenreria.LinkOpener;
import app.fenreria.TrackingManager;
import app.bean.InteractiveAdBean;

import com.fenreria.sdk.AdApi;
import com.fenreria.sdk.Callback;
import com.fenreria.sdk.Cancellable;
import com.fenreria.sdk.LoaderFactory;
import com.fenreria.sdk.RequestHandle;
import com.fenreria.sdk.ResultListener;
import com.fenreria.sdk.interactive.InteractiveAdView;

public class InteractiveIconAd implements InteractiveAd {

    private final InteractiveAdView adView;
    /**
     * Pending data query; while non-null, further load calls are logged and ignored until the
     * result or error clears it.
     */
    private RequestHandle fetchCall;
    private Cancellable iconRequest;
    private InteractiveAdBean data;
    /**
     * Close-button visibility requested by load, applied only once the icon image has arrived.
     */
    private boolean closeVisible;

    public InteractiveIconAd(InteractiveAdView view) {
        adView = view;
        // Closing only hides the view; it neither cancels requests nor clears data.
        view.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onVisibilityChanged(int visibility) {

    }

    @Override
    public void load(Context context, boolean showCloseVisible, String placement) {
        if (fetchCall != null) {
            Log.e("FenreRia-Interactive", "is fetching. please try again later.");
            return;
        }

        fetchCall = AdApi.queryAds(context, placement, new ResultListener<InteractiveAdBean>() {
            @Override
            public void onResult(InteractiveAdBean result) {
                fetchCall = null;

                // A view that is already detached gets nothing shown, and the fetched result is
                // dropped.
                if (adView.isDetached()) {
                    return;
                }

                if (result != null) {
                    showIcon(result, showCloseVisible);
                } else {
                    Log.e("FenreRia-Interactive", "Data format error");
                }
            }

            @Override
            public void onError(int code,String message,String errorBody) {
                Log.e("FenreRia-Interactive", "fetch data failed, please check the network");
                fetchCall = null;
            }
        });
    }

    @Override
    public void destroy() {
        if (fetchCall != null) {
            fetchCall.cancel();
            fetchCall = null;
        }

        if (iconRequest != null) {
            iconRequest.cancel();
            iconRequest = null;
        }

        adView.getIconView().setImageDrawable(null);

        data = null;
    }

    private void showIcon(InteractiveAdBean data, boolean closeVisible) {
        // Without an icon URL nothing is stored or loaded, so the view keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(data.getIconUrl())) {
            Log.e("FenreRia-Interactive", "icon url is empty");
            return;
        }

        this.data = data;
        this.closeVisible = closeVisible;
        iconRequest = LoaderFactory.createLoader(adView.getContext())
                .load(data.getIconUrl())
                .setListener(iconCallback)
                .into(adView.getIconView());
    }

    private final Callback<Drawable> iconCallback = new Callback<Drawable>() {
        @Override
        public void onSuccess(Drawable result) {
            iconRequest = null;

            View close = adView.getCloseView();
            // data is null after destroy, so a late image result does not set up the close button,
            // the impression or the click handler.
            if (data == null || close == null) {
                return;
            }

            if (closeVisible) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }

            // The impression is reported on every successful image load that passes the check
            // above.
            TrackingManager.getInstance().report(new String[]{data.getImpressionUrl()});

            adView.getIconView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null) {
                        return;
                    }

                    // Clicks while the view is hidden are ignored, so tracking and navigation
                    // happen only while it is visible.
                    if (adView.getVisibility() != View.VISIBLE) {
                        return;
                    }

                    TrackingManager.getInstance().report(new String[]{data.getClickUrl()});

                    if (!TextUtils.isEmpty(data.getLandingUrl())) {
                        LinkOpener.open(adView.getContext(), data.getLandingUrl(), true);
                    } else {
                        Log.e("FenreRia-Interactive", "load page url is empty");
                    }
                }
            });
        }

        @Override
        public void onFinish() {

            // onFinish clears the handle too, so destroy has no stale image request left to
            // cancel.
            iconRequest = null;
        }
    };
}
