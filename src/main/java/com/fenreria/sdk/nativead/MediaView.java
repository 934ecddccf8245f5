/*
 * Shows a bound native ad's media in one inner FrameLayout container. Video ads show a cover image
 * with a play icon, and other ads show a three-image strip, a single image, or nothing. The
 * container height follows the ad content's ratio and is recomputed whenever this view's width
 * changes. For video ads the VideoView is created lazily, on the first impression start or the
 * first click. Clicks inside it go to the OnActionListener, while clicks on this view go to the
 * handler given to setOnClickListener. Impression start and end from ImpressionView are forwarded
 * to each VideoView and ImageAdView child and tracked in resumed.
 */
package com.fenreria.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.R;

import core.AdContent;
import core.ImageAdView;
import core.MediaAdContent;
import core.NativeAd;
import core.ThreeImageView;
import core.VideoView;

/**
 *  A view that displays an ad’s media (e.g. images or video).
 */
public class MediaView extends ImpressionView {

    public interface OnActionListener {
        void onAction();
    }

    /**
     * Holds every media child; bindAd empties and refills it, and its layout params exist from
     * initView on, which updateHeight and bindAd rely on.
     */
    public FrameLayout container;
    public int screenWidth;
    public OnActionListener actionListener;
    /**
     * True between impression start and end; bindAd reads it to create the VideoView at once when
     * an ad is bound while the view is already being shown.
     */
    public boolean resumed = false;
    public boolean fitParent = false;
    /**
     * The handler given to setOnClickListener; the listener actually registered on this view is a
     * wrapper that may consume the click instead.
     */
    public View.OnClickListener clickListener;
    public NativeAd nativeAd;

    /**
     * Set on each VideoView, so clicks inside the video reach actionListener rather than
     * clickListener.
     */
    public final View.OnClickListener innerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onAction();
            }
        }
    };

    public MediaView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        container = new FrameLayout(getContext());
        // The container matches the width and wraps its content until updateHeight gives it a
        // fixed height.
        this.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     *  在Layout时，如果View的宽度变化，则重新计算高度
     * @param changed This is a new size or position for this view
     * @param left Left position, relative to parent
     * @param top Top position, relative to parent
     * @param right Right position, relative to parent
     * @param bottom Bottom position, relative to parent
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int newWidth = right - left;
        // Height is recomputed only when the width changes, and the container is laid out again
        // with it.
        if (screenWidth != newWidth) {
            screenWidth = newWidth;
            updateHeight();
            container.requestLayout();
        }
    }

    /**
     *  更新容器高度
     */
    public final void updateHeight() {
        if (nativeAd == null) {
            return;
        }
        if (container.getChildCount() == 0) {
            return;
        }
        // ThreeImageView keeps its wrap-content height, so the ratio is not applied to it.
        if (container.getChildAt(0) instanceof ThreeImageView) {
            return;
        }

        AdContent adContent = nativeAd.getAdContent();
        float ratio = adContent != null ? adContent.getRatio() : 0;
        // A missing or zero ratio falls back to 1.79: with a width of 1080 px the height becomes
        // (int)(1080 / 1.79) = 603 px.
        if (ratio == 0) {
            ratio = 1.79f;
        }
        // fitParent overrides the ratio and lets the container fill this view.
        if (fitParent) {
            container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            container.getLayoutParams().height = (int)(screenWidth / ratio);
        }
    }

    /**
     *  添加自定义View 进行播放
     */
    public final void addVideoView() {
        // nativeAd is used without a null check; every caller here reaches this only after
        // nativeAd is known to be set.
        AdContent adContent = nativeAd.getAdContent();
        if (!(adContent instanceof MediaAdContent)) {
            return;
        }
        AdAsset.Video video = ((MediaAdContent)adContent).getVideo();
        if (video == null) {
            return;
        }

        VideoView videoView = new VideoView(getContext(), video, nativeAd.getCallToAction(), nativeAd.getPlacement(), nativeAd.getAdSource());
        videoView.setClickListener(innerClickListener);
        // Added last, so the video is drawn above the cover image and play icon already in the
        // container; hasVideoView then keeps a second one from being added.
        container.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setFitParent(boolean fitParent) {
        this.fitParent = fitParent;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setOnClickListener( OnClickListener listener) {
        this.clickListener = listener;
        // The wrapper is registered instead of the given listener so that handleClick can
        // intercept the first click on a video ad.
        super.setOnClickListener((v) -> {
            handleClick(v);
        });
    }

    private void handleClick(View v) {
        if (nativeAd != null) {
            AdContent adContent = nativeAd.getAdContent();
            // The first click on a video ad without a VideoView only adds the video and is not
            // passed on; later clicks reach clickListener.
            if (adContent != null && adContent.isVideo() && !hasVideoView()) {
                addVideoView();
                return;
            }
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public final boolean hasVideoView() {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof VideoView) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onImpressionEnd(float impRate, long impTime) {
        super.onImpressionEnd(impRate, impTime);
        resumed = false;
        // Only video and image children are told that the impression ended; other children, such
        // as the play icon, are skipped.
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof VideoView) {
                ((VideoView) view).onImpressionEnd();
            } else if (view instanceof ImageAdView) {
                ((ImageAdView)view).onImpressionEnd();
            }
        }
    }

    @Override
    public void onImpressionStart() {
        super.onImpressionStart();

        resumed = true;
        if (nativeAd != null) {
            AdContent adContent = nativeAd.getAdContent();
            // The VideoView is added before the loop below, so the new VideoView also receives
            // onImpressionStart.
            if (adContent != null && adContent.isVideo() && !hasVideoView()) {
                addVideoView();
            }
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof VideoView) {
                ((VideoView) view).onImpressionStart();
            } else if (view instanceof ImageAdView) {
                ((ImageAdView)view).onImpressionStart();
            }
        }
    }

    public void bindAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        // Drops the previous ad's impression without end hooks, so the updateImpressionState call
        // at the end starts a new impression for this ad.
        resetImpression();

        container.removeAllViews();
        AdContent adContent = nativeAd.getAdContent();
        // Content that is not MediaAdContent leaves the container empty and returns before
        // updateImpressionState runs.
        if (!(adContent instanceof  MediaAdContent)) {
            return;
        }
        MediaAdContent mediaAdContent = (MediaAdContent)adContent;
        AdAsset.Video video = mediaAdContent.getVideo();
        if (video != null) {
            // For video ads, a cover image built from the video's cover URL and size fills the
            // container until the VideoView is added.
            ImageAdView imageAdView = new ImageAdView(getContext());
            AdAsset.Image image = new AdAsset.Image();
            image.setUrl(video.getCover());
            image.setWidth(video.getWidth());
            image.setHeight(video.getHeight());
            imageAdView.setImage(image);
            container.addView(imageAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.mipmap.fenreria_ic_nativead_video_play);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(imageView, params);

            // resetImpression does not touch resumed, so a view that was already being shown gets
            // its VideoView right away.
            if (resumed) {
                addVideoView();
            }

            updateHeight();

        } else {

            AdAsset.Image[] images = mediaAdContent.getImages();
            // Exactly three images use ThreeImageView; one, two, or four or more images show only
            // the first one.
            if (images != null && images.length == 3) {
                ThreeImageView threeImageView = new ThreeImageView(getContext());
                threeImageView.bindAd(nativeAd, images);
                container.addView(threeImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));

                updateHeight();

            } else if (images != null && images.length >= 1) {

                ImageAdView imageAdView = new ImageAdView(getContext());
                imageAdView.setImage(images[0]);
                container.addView(imageAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                updateHeight();

            } else {
                // With no images at all, the container collapses to zero height.
                container.getLayoutParams().height = 0;
            }
        }

        // Re-checks viewability immediately, so a view already on screen starts an impression for
        // the new content without waiting for a draw.
        updateImpressionState();
    }


}
