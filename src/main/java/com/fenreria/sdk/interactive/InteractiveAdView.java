/*
 * FrameLayout that inflates an icon, a close button and a container, then hands ad loading to an
 * InteractiveAd renderer. The renderer's type follows randomIconMode. When the SDK is not yet
 * initialized, loadAdWithSize stores the request and adds stateListener, which replays the request
 * on initialization as long as the view is still attached. Visibility is forwarded to the renderer
 * as VISIBLE only when both the view and its window are visible, and GONE otherwise.
 */
package com.fenreria.sdk.interactive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fenreria.AdSdk;
import app.fenreria.AdStateListener;

import com.fenreria.sdk.R;

import app.ads.InteractiveAd;
import app.ads.InteractiveIconAd;
import app.ads.RandomInteractiveAd;

public class InteractiveAdView extends FrameLayout {

    /**
     * Set on window attach and detach, and read by stateListener so a request is not replayed into
     * a view that has left the window.
     */
    public boolean detached;
    public boolean randomIconMode = true;

    public ImageView iconView;
    public ImageView closeView;
    public FrameLayout container;

    public String url;
    public boolean showClose;
    public int requestedWidth;
    public int requestedHeight;

    public InteractiveAd renderer;

    public InteractiveAdView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InteractiveAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteractiveAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.interactivead_layout, this);
        iconView = (ImageView) findViewById(R.id.interactive_icon);
        closeView = (ImageView) findViewById(R.id.close_img);
        container = (FrameLayout) findViewById(R.id.fl_parent);
        // The close button starts hidden; showing it is left to the renderer, which receives this
        // view and the hasClose flag.
        closeView.setVisibility(View.GONE);

    }

    /**
     * An existing renderer is kept only if its type matches the current mode. For example, after
     * setRandomIconMode(false) a RandomInteractiveAd is destroyed and an InteractiveIconAd is
     * created. load is then called on every show.
     */
    public final void showRenderer(Context context, boolean hasClose, String url) {

        if (renderer != null) {
            if (randomIconMode) {
                if (!(renderer instanceof RandomInteractiveAd)) {
                    renderer.destroy();
                    renderer = null;
                }
            } else {
                if (!(renderer instanceof InteractiveIconAd)) {
                    renderer.destroy();
                    renderer = null;
                }
            }
        }

        if (renderer == null) {
            if (randomIconMode) {
                renderer = new RandomInteractiveAd(this);
            } else {
                renderer = new InteractiveIconAd(this);
            }
        }
        renderer.load(context, hasClose, url);
    }

    public boolean isDetached() {
        return detached;
    }

    /**
     * Removing the listener first means a load replayed from onInitialized does not leave the
     * listener registered. A width or height of 0 or less keeps the container's existing layout
     * params, which is what loadAd relies on.
     */
    public void loadAdWithSize(int width, int height, boolean hasClose, String deeplinkUrl) {
        if (AdSdk.isInitialized()) {
            AdSdk.getInstance().removeStateListener(stateListener);
            if (width > 0 && height > 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                container.setLayoutParams(params);
            }

            showRenderer(getContext(), hasClose, deeplinkUrl);
        } else {
            // Only the latest pending request is kept; calling this again before initialization
            // overwrites the stored size, close flag and url.
            this.requestedWidth = width;
            this.requestedHeight = height;
            this.showClose = hasClose;
            this.url = deeplinkUrl;

            AdSdk.getInstance().addStateListener(stateListener);
        }
    }

    /**
     * Loads without resizing the container by passing 0 for both dimensions.
     */
    public void loadAd(boolean hasClose, String deeplinkUrl) {
        loadAdWithSize(0, 0, hasClose, deeplinkUrl);
    }

    public View getCloseView() {
        return closeView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detached = true;
        // Dropping the listener on detach stops a pending load from running after the view is
        // gone.
        AdSdk.getInstance().removeStateListener(stateListener);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Both visibilities are checked: a change reported for this view while its window is
        // hidden still sends GONE to the renderer.
        if (getWindowVisibility() == VISIBLE && visibility == VISIBLE) {
            if (renderer != null) {
                renderer.onVisibilityChanged(VISIBLE);
            }
        } else {
            if (renderer != null) {
                renderer.onVisibilityChanged(GONE);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Mirrors onVisibilityChanged from the window side: the window becoming VISIBLE sends
        // VISIBLE only if this view is also VISIBLE.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            if (renderer != null) {
                renderer.onVisibilityChanged(VISIBLE);
            }
        } else {
            if (renderer != null) {
                renderer.onVisibilityChanged(GONE);
            }
        }
    }

    /*
     *  Retries the pending load once the SDK reports it is ready
     */
    public final AdStateListener stateListener = new AdStateListener() {

        @Override
        public void onInitialized() {
            // A view that was detached and then reattached still replays, because detached is
            // reset on attach.
            if (!isDetached()) {
                loadAdWithSize(requestedWidth, requestedHeight, showClose, url);
            }
        }
    };

    /**
     * Takes effect on the next showRenderer call, not on the renderer already created.
     */
    public void setRandomIconMode(boolean randomIconMode) {
        this.randomIconMode = randomIconMode;
    }
}
