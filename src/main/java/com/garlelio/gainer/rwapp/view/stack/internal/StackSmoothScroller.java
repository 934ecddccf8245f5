/*
 * Each instance drives one animation of one type. onStart sets the StackState status and reports a
 * swiped card as disappeared; onSeekTargetStep acts only for a rewind whose card is not laid out
 * yet; onTargetFound sets the motion from the card's current translation; onStop reports a rewound
 * card as appeared.
 */
package com.garlelio.gainer.rwapp.view.stack.internal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.view.stack.StackLayoutManager;
import com.garlelio.gainer.rwapp.view.stack.outernal.Direction;

import swipe.RewindAnimationSetting;
import swipe.SwipeAnimationSetting;

/**
 * Animates the top card: swipes it off in the swipe setting's direction (automatic), finishes or
 * cancels a released drag (manual), or brings the card at topPosition back in (rewind).
 */
public class StackSmoothScroller extends RecyclerView.SmoothScroller {

    /**
     * Automatic types are started by code, manual ones by a released drag; ManualCancel and
     * AutomaticRewind share the rewind duration, interpolator and RewindAnimating status.
     */
    public enum ScrollType {
        AutomaticSwipe, AutomaticRewind, ManualSwipe, ManualCancel
    }

    private final ScrollType type;
    private final StackLayoutManager manager;

    public StackSmoothScroller(ScrollType type, StackLayoutManager manager) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    protected void onSeekTargetStep(int dx, int dy, @NonNull RecyclerView.State state, @NonNull Action action) {
        // A rewound card starts off screen, opposite the default swipe direction.
        if (type == ScrollType.AutomaticRewind) {
            RewindAnimationSetting setting = manager.getStackSetting().rewindAnimationSetting;
            // offset(Left, true) is minus twice the width, so this scrolls plus twice the width,
            // 2000 for a width of 1000.
            action.update(-offset(Direction.Left, true), 0, setting.duration, setting.interpolator);
        }
    }

    @Override
    protected void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state, @NonNull Action action) {
        int x = (int) targetView.getTranslationX();
        int y = (int) targetView.getTranslationY();
        SwipeAnimationSetting swipe = manager.getStackSetting().swipeAnimationSetting;
        RewindAnimationSetting rewind = manager.getStackSetting().rewindAnimationSetting;
        switch (type) {
            case AutomaticSwipe:
                // The layout manager moves the card by minus the scrolled distance.
                action.update(-offset(swipe.direction, true), -offset(swipe.direction, false), swipe.duration, swipe.interpolator);
                break;
            case ManualSwipe:
                // Scrolls ten times the displacement the opposite way, so the card keeps moving
                // the way it was dragged: translation -300 gives a scroll of 3000 and a card
                // movement of -3000.
                action.update(-x * 10, -y * 10, swipe.duration, swipe.interpolator);
                break;
            default:
                // Cancel and rewind scroll by the translation itself, moving the card by minus it
                // back to 0: translation (120, -40) gives a scroll of (120, -40).
                action.update(x, y, rewind.duration, rewind.interpolator);
        }
    }

    /** Twice the width (or height) toward the direction, so the card ends wholly off screen. */
    private int offset(Direction direction, boolean horizontal) {
        StackState state = manager.getStackState();
        if (horizontal) {
            // Top and Bottom give 0 horizontally, Left and Right give 0 vertically.
            return direction == Direction.Left ? -state.width * 2 : direction == Direction.Right ? state.width * 2 : 0;
        }
        return direction == Direction.Top ? -state.height * 2 : direction == Direction.Bottom ? state.height * 2 : 0;
    }

    @Override
    protected void onStart() {
        StackState state = manager.getStackState();
        switch (type) {
            case AutomaticSwipe:
                state.setStatus(StackState.Status.AutomaticSwipeAnimating);
                break;
            case ManualSwipe:
                state.setStatus(StackState.Status.ManualSwipeAnimating);
                break;
            default:
                state.setStatus(StackState.Status.RewindAnimating);
        }
        // onDisappeared fires as the swipe starts, before the card has left the screen.
        if ((type == ScrollType.AutomaticSwipe || type == ScrollType.ManualSwipe) && manager.getTopView() != null) {
            manager.getStackListener().onDisappeared(manager.getTopView(), manager.getTopPosition());
        }
    }

    @Override
    protected void onStop() {
        // Only a finished rewind reports onAppeared; a cancelled manual drag reports nothing.
        if (type == ScrollType.AutomaticRewind && manager.getTopView() != null) {
            manager.getStackListener().onAppeared(manager.getTopView(), manager.getTopPosition());
        }
    }
}
