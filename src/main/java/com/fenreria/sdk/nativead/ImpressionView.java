/*
 * Turns view and window signals into an impression lifecycle. An impression starts when the view
 * first becomes viewable, keeps the largest visible height fraction seen, and ends when the view
 * stops being viewable. Draws, global layouts, focus changes and explicit updateImpressionState
 * calls all run the same check, so while the view is shown onImpressionValid fires again and again
 * with a growing duration, and subclasses must tolerate repeated calls. The shared state is
 * impressionStartTime, where 0 means no impression, and visibleRatio. startImpression must run
 * before updateVisibleRatio and reportImpression, which do nothing while the start time is 0.
 */
package com.fenreria.sdk.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FrameLayout that tracks how long and how much of it is visible.
 * We rely on:
 *  - onAttachedToWindow (draw and global layout listeners)
 *  - onWindowFocusChanged
 *  - onWindowVisibilityChanged
 *  - via our own code to update the impression state.
 *
 * Impression start, valid impressions and impression end are passed to the
 * subclass hooks and to an optional {@link ImpressionListener}.
 */
public class ImpressionView extends FrameLayout {

    /**
     *  Listener for impression events
     */
    public interface ImpressionListener {
        void onImpressionStart();
        void onImpressionValid(float visibleRate, long impTime);
        void onImpressionEnd(float visibleRate, long impTime);
    }

    public static final String logTag = ImpressionView.class.getSimpleName();

    /**
     * Wall-clock millis when the current impression began; 0 or less means none is running, and
     * every helper below gates on that.
     */
    public long impressionStartTime = 0;
    /**
     * Peak visible height fraction of the current impression, kept between 0 and 1 and set back to
     * 0 whenever an impression starts or ends.
     */
    public float visibleRatio;
    public ImpressionListener impressionListener;
    /**
     * Keeps the global layout listener from being registered twice across attaches; the draw
     * listener has no such guard.
     */
    public boolean layoutListenerAdded = false;


    /**
     * Runs the full viewability decision on every frame drawn, which is what makes valid reports
     * repeat while the view is on screen.
     */
    public final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            onDrawUpdate();
        }
    };

    /**
     * Same decision as onDrawUpdate, triggered by layout passes of the tree.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            boolean viewable = isViewable();

            if (viewable) {
                startImpression();
                updateVisibleRatio();
                reportImpression(false);
            } else {
                // The final valid report has to come before endImpression, because endImpression
                // zeroes impressionStartTime and reportImpression would then return early.
                reportImpression(true);
                endImpression();
            }
        }
    };

    // ------------- Constructors -------------
    public ImpressionView(@NonNull Context context) {
        super(context);
        init();
    }

    public ImpressionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImpressionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ------------- Initialization -------------
    public final void init() {

    }

    // ------------- Window & Focus Listening  -------------
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnDrawListener(drawListener);

        if (!layoutListenerAdded){
            layoutListenerAdded = true;
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops a running impression without calling any end hook, so a view removed
        // while shown gets no onImpressionEnd.
        impressionStartTime = 0;
        visibleRatio = 0;
        // Any failure while unregistering is swallowed so detach still completes; below JELLY_BEAN
        // the layout listener stays registered and layoutListenerAdded stays true, so a reattach
        // does not add it again.
        try{
            getViewTreeObserver().removeOnDrawListener(drawListener);
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListenerAdded = false;
            }
        }catch (Throwable ignored){
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Losing window focus counts as not viewable, so another window taking focus ends the
        // impression.
        boolean viewable = hasWindowFocus && isViewable();

        if (viewable) {
            startImpression();
            updateVisibleRatio();
            reportImpression(false);
        } else {
            reportImpression(true);
            endImpression();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean viewable = visibility == VISIBLE  && isViewable();
        // Unlike the other triggers, this branch starts the impression and samples the ratio
        // without a valid report; the next draw or layout pass sends one.
        if (viewable) {
            startImpression();
            updateVisibleRatio();
        } else {
            reportImpression(true);
            endImpression();
        }
    }

    /**
     * Lets code that just changed the content, such as a newly bound ad, re-evaluate viewability
     * at once instead of waiting for a draw.
     */
    public void updateImpressionState() {
        boolean viewable = isViewable();
        if (viewable) {
            startImpression();
            updateVisibleRatio();
            reportImpression(false);
        } else {
            reportImpression(true);
            endImpression();
        }
    }

    /**
     * Clears the impression without any end hook, so the next viewable check starts a fresh one
     * with a new start time.
     */
    public void resetImpression(){
        impressionStartTime = 0;
        visibleRatio = 0;
    }

    public void onDrawUpdate() {
        boolean viewable = isViewable();
        if (viewable) {
            startImpression();
            updateVisibleRatio();
            reportImpression(false);
        } else {
            reportImpression(true);
            endImpression();
        }
    }


    // ------------- Utility to start/end impression -------------
    public final void startImpression() {
        // Only the first viewable check of a period starts it; later calls while a start time is
        // set return without notifying anyone.
        if (impressionStartTime <= 0) {
            impressionStartTime = System.currentTimeMillis();
            visibleRatio = 0;
            onImpressionStart();
            if (impressionListener != null) {
                impressionListener.onImpressionStart();
            }
        }
    }

    public final void updateVisibleRatio() {
        if (impressionStartTime <= 0) {
            return;
        }
        Rect visibleBounds = new Rect();
        this.getLocalVisibleRect(visibleBounds);
        int byVisible = visibleBounds.height();

        int height = this.getHeight();
        // The ratio is visible height over full height: 150 of 200 px visible gives 0.75, and a
        // height of 0 gives 0 rather than a division by zero.
        float ratio = height != 0 ? ((float) byVisible) / ((float) height) : 0;

        // Within an impression the stored ratio only grows and is capped at 1: after 0.75, a later
        // sample of 0.5 leaves it at 0.75.
        visibleRatio = Math.min(Math.max(ratio, visibleRatio), 1f);
    }

    public final void reportImpression(boolean endImp) {
        if (impressionStartTime <= 0) {
            return;
        }
        // Durations outside 50 to 1,000,000 ms are logged and dropped; for example, a report 30 ms
        // after the start returns without calling any hook.
        long impTime = System.currentTimeMillis() - impressionStartTime;
        // Heuristic check
        if (impTime < 50) {
            Log.e(logTag, "checkImpression, impression too short: " + impTime);
            return;
        }

        if (impTime > 1000000L) {
            Log.e(logTag, "checkImpression, impression too long: " + impTime);
            return;
        }

        onImpressionValid(visibleRatio, impTime);

        if (impressionListener != null) {
            impressionListener.onImpressionValid(visibleRatio, impTime);
        }
    }

    public final void endImpression() {
        if (impressionStartTime > 0) {
            long impTime = System.currentTimeMillis() - impressionStartTime;

            if (impTime < 50) {
                Log.e(logTag, "checkImpEnd, impression too short: " + impTime);
            } else if (impTime > 1000000L) {
                Log.e(logTag, "checkImpEnd, impression too long: "+ impTime);
            } else {
                onImpressionEnd(visibleRatio, impTime);
                if (impressionListener != null) {
                    impressionListener.onImpressionEnd(visibleRatio, impTime);
                }
            }
            // The state is cleared even when the duration was out of range and no end hook ran, so
            // the next start always begins from zero.
            impressionStartTime = 0;
            visibleRatio = 0;
        }
    }

    /**
     * Whether the view is currently visible on screen in a focused window.
     */
    public final boolean isViewable() {
        // 1) window must be visible
        if (getWindowVisibility() != VISIBLE) return false;

        // 2)  必须有windowFocus
        if (!hasWindowFocus()) return false;

        // 3) attached: the topmost parent is not a View
        boolean attached = (findRootView(this) == null);
        if (!attached){
            return false;
        }

        // 4) local visible rect
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen, for example
        // when it is scrolled fully out of its parent.
        boolean hasRect = this.getLocalVisibleRect(rect);
        if (!hasRect){
            return false;
        }

        // 5) the view itself is visible
        if (this.getVisibility() != VISIBLE){
            return false;
        }

        // Requires every ancestor View to be VISIBLE as well; the view's own visibility was
        // checked just above.
        boolean hierarchyVisible = isHierarchyVisible(this);
        if (!hierarchyVisible){
            return false;
        }

        return true;
    }

    /**
     * 遍历父组件以确保视图的所有父容器都处于可见状态（VISIBLE）
     */
    public static boolean isHierarchyVisible(View view) {
        View parent = null;
        ViewParent viewParent = view.getParent();
        // The recursion stops at the top: a null parent or a non-View parent counts as visible,
        // while any ancestor that is INVISIBLE or GONE makes the result false.
        if (viewParent == null) {
            return true;
        } else if (viewParent instanceof View) {
            parent = (View)viewParent;
        } else {
            return true;
        }

        int visibility = parent.getVisibility();
        if (visibility != VISIBLE) {
            return false;
        } else {
            return isHierarchyVisible(parent);
        }
    }

    /**
     * Walks up the parents: returns the topmost view when the hierarchy is not
     * attached to a window, or null when the topmost parent is not a View.
     */
    public static View findRootView(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            // A view with no parent is its own root, which isViewable reads as not attached.
            return view;
        } else if (viewParent instanceof View) {
            return findRootView((View)viewParent);
        } else {
            // A non-View parent means the walk reached the window's root, which is reported as
            // null.
            return null;
        }
    }


    // ------------- Hooks  -------------
    public void onImpressionValid(float impRate, long impTime) {
        // Subclass override to do custom behaviors, e.g. call impression tracker
    }

    /**
     * Runs once per impression that lasted 50 to 1,000,000 ms, before the listener, with the peak
     * visible ratio.
     */
    public void onImpressionEnd(float impRate, long impTime) {
        // Subclass override to do custom behaviors
    }

    /**
     * Runs on each move into the viewable state, before the listener's onImpressionStart.
     */
    public void onImpressionStart() {
        // Subclass override to do custom behaviors
    }

    /**
     * Set external listener
     */
    public void setOnViewImpListener(ImpressionListener listener) {
        this.impressionListener = listener;
    }
}
