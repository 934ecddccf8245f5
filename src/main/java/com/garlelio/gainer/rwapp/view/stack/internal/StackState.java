package com.garlelio.gainer.rwapp.view.stack.internal;

import com.garlelio.gainer.rwapp.view.stack.outernal.Direction;

/** Where a StackLayoutManager is: top card, pending target, the top card's offset and what it is doing. */
public class StackState {
    public Status status = Status.Idle;
    public int width;
    public int height;
    public int dx;
    public int dy;
    public int topPosition;
    /** -1 when no scroll toward another card is pending. */
    public int targetPosition = -1;
    /** Tilt factor of the top card, from where the finger went down. */
    public float proportion;

    public enum Status {
        Idle, Dragging, RewindAnimating, AutomaticSwipeAnimating, AutomaticSwipeAnimated, ManualSwipeAnimating, ManualSwipeAnimated;

        public boolean isDragging() {
            return this == Dragging;
        }

        public boolean isSwipeAnimating() {
            return this == ManualSwipeAnimating || this == AutomaticSwipeAnimating;
        }

        public Status toAnimatedStatus() {
            switch (this) {
                case ManualSwipeAnimating:
                    return ManualSwipeAnimated;
                case AutomaticSwipeAnimating:
                    return AutomaticSwipeAnimated;
                default:
                    return Idle;
            }
        }
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Direction getDirection() {
        if (Math.abs(dy) < Math.abs(dx)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    /** How far the top card has moved, 0 to 1, where 1 is half the width (or height). */
    public float getRatio() {
        int absDx = Math.abs(dx);
        int absDy = Math.abs(dy);
        float ratio = absDx < absDy ? absDy / (height / 2.0f) : absDx / (width / 2.0f);
        return Math.min(ratio, 1.0f);
    }

    /** The card has left the stack once it moved more than its full width (or height). */
    public boolean isSwipeCompleted() {
        return status.isSwipeAnimating() && topPosition < targetPosition && (width < Math.abs(dx) || height < Math.abs(dy));
    }

    public boolean canScrollToPosition(int position, int itemCount) {
        return position != topPosition && position >= 0 && position <= itemCount && status == Status.Idle;
    }
}
