package com.garlelio.gainer.rwapp.view.guide;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import guide.GuideComponent;

/**
 * Settings of a guide overlay: the view it points at, the dim of the mask, the highlighted hole
 * around the target (padding, corner), the cards shown beside it and how the overlay reacts to taps.
 */
public class GuideBuilder {
    View targetView;
    int alpha = 150;
    int corner;
    final Rect padding = new Rect();
    boolean highlightEnabled = true;
    /** When true the mask also covers the target: no hole is cut. */
    boolean overlayTarget;
    boolean outsideTouchable;
    boolean autoDismiss = true;
    GuideListener listener;
    final List<GuideComponent> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** 0 (clear) to 255 (black). */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding.set(padding, padding, padding, padding);
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        this.padding.left = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        this.padding.right = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int padding) {
        this.padding.top = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        this.padding.bottom = padding;
        return this;
    }

    public GuideBuilder setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** When true, taps pass through the mask to the screen below. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /** When true, a tap on the mask closes the guide. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public GuideHelper createGuide() {
        return new GuideHelper(this);
    }

    public interface GuideListener {
        void onShown();

        void onDismiss();
    }
}
