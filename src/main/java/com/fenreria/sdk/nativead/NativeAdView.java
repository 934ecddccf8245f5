/*
 * Binds a NativeAd to subviews supplied by the caller and turns this view's impressions and clicks
 * into tracker requests and listener callbacks. headlineView, bodyView, sponsorView, ratingView
 * and ctaView are assigned directly and mediaView through setMediaView, and all must be set before
 * setNativeAd, which fills them and re-checks viewability. Clicks on any view in clickableViews,
 * and actions inside the media view, run one shared handler. Each valid impression report is
 * checked against the ad's impression trackers through impressionTracker, and endReported makes
 * the ad listener's onImpression fire at most once per bound ad.
 */
package com.fenreria.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fenreria.LinkOpener;
import app.fenreria.TrackingManager;

import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.ClickableAd;

import java.util.LinkedList;
import java.util.List;

import core.AdItem;
import core.ImpressionTracker;
import core.NativeAd;

/**
 * A layout that arranges other views to display a native ad.
 */
public class NativeAdView extends ImpressionView {

    public NativeAd nativeAd;
    /**
     * Marks that the listener's onImpression has fired for the current ad; only setNativeAd clears
     * it.
     */
    public boolean endReported = false;

    // sub views
    public TextView headlineView;
    public TextView bodyView;
    public TextView sponsorView;
    public TextView ratingView;
    public TextView ctaView;
    public MediaView mediaView;

    /**
     * The views that were given clickListener by the latest setClickableViews call; each call
     * replaces the list.
     */
    public final List<View> clickableViews = new LinkedList<>();
    public ImpressionTracker impressionTracker;

    /**
     * Forwards media actions, such as a tap inside the VideoView, to the shared click handler with
     * mediaView as the clicked view.
     */
    public final MediaView.OnActionListener mediaActionListener = new MediaView.OnActionListener() {
        @Override
        public void onAction() {
            clickListener.onClick(mediaView);
        }
    };

    public final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (nativeAd == null) return;
            AdItem adItem = nativeAd.getAdItem();
            if (adItem == null) return;
            AdvertData advertData = adItem.getAdvertData();
            // Only ClickableAd data opens a link and reports click trackers; the listener's
            // onClick runs for any ad item that has a listener.
            if (advertData instanceof ClickableAd) {
                LinkOpener.open(getContext(), advertData);
                String[] clickTrackers = advertData.getClickTrackers();
                if (clickTrackers != null) {
                    TrackingManager.getInstance().report(clickTrackers);
                }
            }
            if (adItem.getListener() != null) {
                adItem.getListener().onClick(nativeAd);
            }
        }
    };

    public NativeAdView(@NonNull Context context) {
        super(context);
        initView();
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        impressionTracker = new ImpressionTracker("normal");
    }

    /**
     * Sets the clickable views that signal the user can interact with the native ad.
     *
     * @param views A list of views that open the ad when clicked.
     */
    public void setClickableViews(@Nullable List<View> views) {
        clickableViews.clear();
        if (views != null) {
            clickableViews.addAll(views);
        }

        for (View view : clickableViews){
            view.setOnClickListener(clickListener);
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        // The order matters: flags and tracker are reset, then the views are filled, then
        // viewability is checked so a view already on screen starts an impression for this ad.
        endReported = false;
        resetImpression();
        impressionTracker.reset();

        this.nativeAd = nativeAd;
        bindViews();
        updateImpressionState();
    }

    public void clearNativeAd() {
        // Only drops the reference: bound text stays in the subviews, and clicks and impression
        // hooks then return early.
        this.nativeAd = null;
    }

    public void setMediaView(MediaView mediaView){
        this.mediaView = mediaView;
        if (mediaView != null) {
            mediaView.setOnActionListener(mediaActionListener);
        }
    }

    public final void bindViews() {
        // An invalid ad is still stored by setNativeAd, but the subviews keep whatever they showed
        // before.
        if (nativeAd == null || !nativeAd.isAdValid()) {
            return;
        }

        if (headlineView != null) {
            String headline = null;
            if (nativeAd.getHeadline() != null) {
                headline = nativeAd.getHeadline().getText();
            }
            if (headline != null) {
                headlineView.setText(headline);
            } else {
                // Missing text is blanked so none of the previous ad's text remains; rating and
                // call to action are hidden instead when missing.
                headlineView.setText("");
            }
        }

        if (bodyView != null) {
            String body = null;
            if (nativeAd.getBody() != null) {
                body = nativeAd.getBody().getText();
            }
            if (body != null) {
                bodyView.setText(body);
            } else {
                bodyView.setText("");
            }
        }
        if (sponsorView != null) {
            String sponsor = null;
            if (nativeAd.getSponsor() != null) {
                sponsor = nativeAd.getSponsor().getText();
            }
            if (sponsor != null) {
                sponsorView.setText(sponsor);
            } else {
                sponsorView.setText("");
            }
        }
        if (ratingView != null) {
            String rating = null;
            if (nativeAd.getRating() != null) {
                rating = nativeAd.getRating().getText();
            }
            if (rating != null) {
                ratingView.setText(rating);
                ratingView.setVisibility(View.VISIBLE);
            } else {
                ratingView.setVisibility(View.GONE);
            }
        }
        if (ctaView != null) {
            String ctaTxt = null;
            if (nativeAd.getCallToAction() != null) {
                ctaTxt = nativeAd.getCallToAction().getText();
            }
            if (ctaTxt != null) {
                ctaView.setText(ctaTxt);
                ctaView.setVisibility(View.VISIBLE);
            } else {
                ctaView.setVisibility(View.GONE);
            }
        }

        if (mediaView != null) {
            // MediaView tracks its own impressions and re-checks its own viewability inside
            // bindAd.
            mediaView.bindAd(nativeAd);
        }
    }

    @Override
    public void onImpressionValid(float impRate, long impTime) {
        if (nativeAd == null) {
            return;
        }
        AdItem adItem = nativeAd.getAdItem();
        if (adItem == null) {
            return;
        }
        AdvertData advertData = adItem.getAdvertData();
        if (advertData == null) {
            return;
        }
        AdvertData.AdImpTracker[] impTrackers = advertData.getImpTrackers();
        if (impTrackers != null) {
            for (int i = 0; i < impTrackers.length; i++) {
                // Each tracker is identified by config plus index, so config c1 with the third
                // tracker gives c1:2; impressionTracker.check decides from that id, the tracker
                // and the peak visible ratio whether its URLs are reported.
                String trackerId = advertData.getConfig() + ":" + i;
                AdvertData.AdImpTracker tracker = impTrackers[i];
                if (impressionTracker.check(trackerId, tracker, impRate)) {
                    TrackingManager.getInstance().report(tracker.getUrls());
                    // The first tracker that passes also fires onImpression unless
                    // onImpressionStart already did; endReported is set here even when there is no
                    // listener.
                    if (!endReported) {
                        if (adItem.getListener() != null) {
                            adItem.getListener().onImpression(nativeAd);
                        }
                        endReported = true;
                    }
                }
            }
        }
    }

    @Override
    public void onImpressionEnd(float impRate, long impTime) {
        super.onImpressionEnd(impRate, impTime);
        // The tracker is reset at both ends of every visible period, so each period begins with a
        // reset tracker.
        impressionTracker.reset();
    }

    @Override
    public void onImpressionStart() {
        super.onImpressionStart();
        impressionTracker.reset();
        // Fires onImpression as soon as an impression starts, before any tracker check;
        // endReported is set only if a listener received the call, which leaves onImpressionValid
        // to make it otherwise.
        if (endReported != true && nativeAd != null) {
            AdItem adItem = nativeAd.getAdItem();
            if (adItem != null && adItem.getListener() != null) {
                adItem.getListener().onImpression(nativeAd);
                endReported = true;
            }
        }
    }

}
