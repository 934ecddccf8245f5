/*
 * Every hook does nothing unless the layout manager is a StackLayoutManager. A down touch records
 * the finger's position for the tilt; once scrolling turns idle with the top card still displaced,
 * a StackSmoothScroller is started to finish or undo the drag.
 */
package com.garlelio.gainer.rwapp.view.stack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.view.stack.internal.StackSmoothScroller;
import com.garlelio.gainer.rwapp.view.stack.internal.StackState;

/**
 * RecyclerView for a {@link StackLayoutManager}: {@link #swipe()} sends the top card off with the
 * swipe setting; a released drag is finished past the swipe threshold and undone below it.
 */
public class StackRecycleView extends RecyclerView {

    public StackRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls toward the position after the top card.
     */
    public void swipe() {
        if (getLayoutManager() instanceof StackLayoutManager) {
            smoothScrollToPosition(((StackLayoutManager) getLayoutManager()).getTopPosition() + 1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only the down event updates the proportion, so the tilt stays fixed for the whole drag;
        // interception itself is left to RecyclerView.
        if (e.getAction() == MotionEvent.ACTION_DOWN && getLayoutManager() instanceof StackLayoutManager) {
            ((StackLayoutManager) getLayoutManager()).updateProportion(e.getX(), e.getY());
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        super.onScrollStateChanged(scrollState);
        if (scrollState != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof StackLayoutManager)) {
            return;
        }
        StackLayoutManager manager = (StackLayoutManager) getLayoutManager();
        StackState state = manager.getStackState();
        View top = manager.getTopView();
        // A drag ends with the card still displaced: finish or undo it.
        if (top == null || state.dx == 0 && state.dy == 0 || state.status != StackState.Status.Idle) {
            return;
        }
        float threshold = manager.getStackSetting().swipeThreshold;
        // Example: threshold 0.3, width 1000, dx -400 gives 0.4, over the threshold, with
        // direction Left; it counts as a swipe only if Left is among the allowed directions.
        boolean swiped = (threshold < Math.abs(state.dx) / (float) state.width || threshold < Math.abs(state.dy) / (float) state.height)
                && manager.getStackSetting().directions.contains(state.getDirection());
        if (swiped) {
            // Setting the next card as target lets StackState.isSwipeCompleted see topPosition <
            // targetPosition.
            state.targetPosition = state.topPosition + 1;
        }
        StackSmoothScroller scroller = new StackSmoothScroller(swiped ? StackSmoothScroller.ScrollType.ManualSwipe
                : StackSmoothScroller.ScrollType.ManualCancel, manager);
        // Both cases target the current top card, so onTargetFound runs on the displaced card and
        // animates from its translation.
        scroller.setTargetPosition(state.topPosition);
        manager.startSmoothScroll(scroller);
    }
}
