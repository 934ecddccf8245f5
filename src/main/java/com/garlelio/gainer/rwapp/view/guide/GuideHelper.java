/*
 * The builder is held by reference: padding, target and components are read at show(), alpha when
 * the Mask is built, and the highlight, corner and touch flags on every draw and touch. show() and
 * dismiss() share the mask field, so after a dismiss the same helper can show the guide again.
 */
package com.garlelio.gainer.rwapp.view.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import guide.GuideComponent;

/**
 * A guide on screen: a dimmed mask over the activity's content with a hole around the target, and
 * the components' cards below the target (above it when the target sits in the lower half).
 */
public class GuideHelper {
    private final GuideBuilder config;
    /**
     * Null while no guide is on screen; show() sets it and dismiss() clears it.
     */
    private Mask mask;

    GuideHelper(GuideBuilder config) {
        this.config = config;
    }

    public void show(Activity activity) {
        // Returns silently without an activity or a target, or while a guide is already up, so a
        // second show() never stacks a second mask.
        if (activity == null || mask != null || config.targetView == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        int[] origin = new int[2];
        int[] at = new int[2];
        // Both locations are window coordinates; subtracting the content's origin puts the hole in
        // the mask's own coordinates. Example: target 100x50 at (40, 300), content at (0, 80),
        // padding 8 on each side gives a hole from (32, 212) to (148, 278).
        content.getLocationInWindow(origin);
        config.targetView.getLocationInWindow(at);
        RectF hole = new RectF(at[0] - origin[0] - config.padding.left, at[1] - origin[1] - config.padding.top,
                at[0] - origin[0] + config.targetView.getWidth() + config.padding.right,
                at[1] - origin[1] + config.targetView.getHeight() + config.padding.bottom);
        mask = new Mask(activity, hole);
        // With content height 1000 and the hole above, its centre 245 is under 500, so the cards
        // hang below with a top margin of 278.
        boolean below = hole.centerY() < content.getHeight() / 2f;
        for (GuideComponent component : config.components) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, below ? Gravity.TOP : Gravity.BOTTOM);
            if (below) {
                params.topMargin = (int) hole.bottom;
            } else {
                // The cards' bottom edge meets the hole's top: a hole top of 700 in content 1000
                // gives a bottom margin of 300.
                params.bottomMargin = content.getHeight() - (int) hole.top;
            }
            // Each component's view is inflated here, so components added to the builder later
            // appear only at the next show().
            mask.addView(component.getView(LayoutInflater.from(activity)), params);
        }
        // Added last, the mask sits above every existing child of the content view.
        content.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    /**
     * Does nothing when no guide is up, so the mask's tap handler and a caller may both call it
     * and onDismiss fires once per shown mask.
     */
    public void dismiss() {
        if (mask == null) {
            return;
        }
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private class Mask extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole;

        Mask(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            // A FrameLayout skips onDraw by default; without this the dim would never be painted.
            setWillNotDraw(false);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            // With even-odd filling, the area inside both the full rectangle and the rounded
            // rectangle stays unpainted, which cuts the hole.
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Rebuilt on each draw so a new size and changed highlight flags are picked up.
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (config.highlightEnabled && !config.overlayTarget) {
                path.addRoundRect(hole, config.corner, config.corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // When taps pass through, this view returns false on the down event and gets no later
            // events of that gesture, so it must dismiss on the down; otherwise it waits for the
            // up of a full tap.
            int dismissAction = config.outsideTouchable ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            if (config.autoDismiss && event.getAction() == dismissAction) {
                dismiss();
            }
            // False hands the event on to the views beneath; true keeps taps from reaching the
            // screen.
            return !config.outsideTouchable;
        }
    }
}
