/*
 * Lays out a stack of RecyclerView cards: only the items from state.topPosition up to
 * setting.visibleCount are attached, with the top card drawn above the rest. RecyclerView scroll
 * callbacks add up finger movement into state.dx and state.dy. update() then moves and tilts the
 * top card by those offsets and pulls each card behind toward the next slot forward in offset,
 * scale and tint according to state.getRatio(). When state reports a completed swipe, update()
 * drops the top card, advances topPosition and posts listener callbacks. Programmatic moves go one
 * card per StackSmoothScroller run, and onScrollStateChanged starts the next run until
 * state.targetPosition is reached.
 */
package com.garlelio.gainer.rwapp.view.stack;

import android.animation.ArgbEvaluator;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.view.stack.internal.StackSmoothScroller;
import com.garlelio.gainer.rwapp.view.stack.internal.StackState;
import com.garlelio.gainer.rwapp.view.stack.outernal.Direction;
import com.garlelio.gainer.rwapp.view.stack.outernal.StackFrom;
import com.garlelio.gainer.rwapp.view.stack.outernal.SwipeableMethod;

import listener.StackListener;

import setting.StackSetting;

import swipe.RewindAnimationSetting;
import swipe.SwipeAnimationSetting;

import java.util.List;

import util.AppContext;

public class StackLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Receives drag, swipe, appear and disappear events; the no-argument constructor uses
     * StackListener.DEFAULT.
     */
    private final StackListener listener;
    /**
     * Owned by this manager and changed through the setters below; each layout pass reads it
     * afresh.
     */
    private final StackSetting setting = new StackSetting();
    /**
     * Shared with StackSmoothScroller via the constructor argument `this`. It holds the top
     * position, pending target, drag offsets, rotation proportion and status that drive every
     * layout pass.
     */
    private final StackState state = new StackState();
    /**
     * Blends the background colour of the cards behind the top one as a drag progresses.
     */
    public ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public StackLayoutManager() {
        this(StackListener.DEFAULT);
    }

    public StackLayoutManager(StackListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels with the system display density. Adding 0.5 before the int cast rounds
     * positive results to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px.
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Scrolling on an axis needs both a swipe method that allows swiping and the axis flag.
        // With no scrollable axis, RecyclerView delivers no drag deltas.
        return setting.swipeableMethod.canSwipe() && setting.canScrollHorizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return setting.swipeableMethod.canSwipe() && setting.canScrollVertical;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Every card fills the parent, so the cards stack exactly on top of each other before
        // translation and scale are applied.
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
        );
    }

    @NonNull
    public StackListener getStackListener() {
        return listener;
    }

    @NonNull
    public StackSetting getStackSetting() {
        return setting;
    }

    @NonNull
    public StackState getStackState() {
        return state;
    }

    public int getTopPosition() {
        return state.topPosition;
    }

    /**
     * Null when the top position has no attached view, for example once every card has been swiped
     * (topPosition equals the item count).
     */
    public View getTopView() {
        return findViewByPosition(state.topPosition);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Rebuilds the visible cards from the current state on every layout pass.
        update(recycler);

        // Reports the top card again only when the adapter structure changed, not on every
        // relayout.
        if (state.didStructureChange() && getTopView() != null) {
            listener.onAppeared(getTopView(), this.state.topPosition);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // Dragging status is entered only if manual swipes are allowed. Otherwise the
                // status stays as it was, so scroll*By may ignore the deltas.
                if (setting.swipeableMethod.canSwipeManually()) {
                    this.state.setStatus(StackState.Status.Dragging);
                }
                break;

            case RecyclerView.SCROLL_STATE_SETTLING:
                // Do nothing.
                break;

            case RecyclerView.SCROLL_STATE_IDLE:
                // -1 means no programmatic scroll is pending, so reaching idle ends the gesture.
                if (this.state.targetPosition == -1) {
                    this.state.setStatus(StackState.Status.Idle);
                    this.state.targetPosition = -1;
                } else {
                    // Multi-card moves go one card at a time. If topPosition is 2 and the target
                    // is 5, each idle state starts another smoothScrollToNext until topPosition
                    // reaches 5, and then the target is cleared.
                    if (this.state.topPosition == this.state.targetPosition) {
                        this.state.setStatus(StackState.Status.Idle);
                        this.state.targetPosition = -1;
                    } else if (this.state.topPosition < this.state.targetPosition) {
                        smoothScrollToNext(this.state.targetPosition);
                    } else {
                        smoothScrollToPrevious(this.state.targetPosition);
                    }
                }
                break;

            default:
                // Do nothing.
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every card has been swiped, so no scroll is consumed.
        if (this.state.topPosition == getItemCount()) {
            return 0;
        }
        switch (this.state.status) {
            case Idle:
            case Dragging:
            case ManualSwipeAnimating:
                if (setting.swipeableMethod.canSwipeManually()) {
                    // The offset is the negated scroll delta, so the card follows the finger.
                    // Returning dx reports the whole delta as consumed, and returning 0 below
                    // reports none.
                    this.state.dx -= dx;
                    update(recycler);
                    return dx;
                }
                break;

            // A rewind animation is always applied, whatever the swipe method allows.
            case RewindAnimating:
                this.state.dx -= dx;
                update(recycler);
                return dx;

            case AutomaticSwipeAnimating:
                if (setting.swipeableMethod.canSwipeAutomatically()) {
                    this.state.dx -= dx;
                    update(recycler);
                    return dx;
                }
                break;

            default:
                // Do nothing.
        }
        return 0;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps without animation, and only if automatic swipes are allowed and state accepts the
        // position for the current item count. requestLayout leads to onLayoutChildren and update,
        // which redraw the stack from the new top.
        if (setting.swipeableMethod.canSwipeAutomatically() && state.canScrollToPosition(position, getItemCount())) {
            state.topPosition = position;
            requestLayout();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Same rules as scrollHorizontallyBy, applied to the vertical offset state.dy.
        if (this.state.topPosition == getItemCount()) {
            return 0;
        }
        switch (this.state.status) {
            case Idle:
            case Dragging:
            case ManualSwipeAnimating:
                if (setting.swipeableMethod.canSwipeManually()) {
                    this.state.dy -= dy;
                    update(recycler);
                    return dy;
                }
                break;

            case RewindAnimating:
                this.state.dy -= dy;
                update(recycler);
                return dy;

            case AutomaticSwipeAnimating:
                if (setting.swipeableMethod.canSwipeAutomatically()) {
                    this.state.dy -= dy;
                    update(recycler);
                    return dy;
                }
                break;

            default:
                // Do nothing.
        }
        return 0;
    }

    public void setCanScrollHorizontal(boolean can) {
        setting.canScrollHorizontal = can;
    }

    public void setCanScrollVertical(boolean can) {
        setting.canScrollVertical = can;
    }

    public void setDirections(@NonNull List<Direction> directions) {
        setting.directions = directions;
    }

    /**
     * The range check runs before assignment, so an out-of-range value throws and leaves the
     * previous setting in place.
     */
    public void setMaxDegree(@FloatRange(from = -360.0, to = 360.0) float degree) {
        if (degree < -360.0f || 360.0f < degree) {
            throw new IllegalArgumentException("MaxDegree must be -360.0f to 360.0f");
        }
        setting.maxDegree = degree;
    }

    public void setOverlayInterpolator(@NonNull Interpolator interpolator) {
        setting.overlayInterpolator = interpolator;
    }

    public void setRewindAnimationSetting(@NonNull RewindAnimationSetting setting) {
        this.setting.rewindAnimationSetting = setting;
    }

    /**
     * Used by updateScale, where each step back in the stack shrinks a card by (1 - interval).
     * Values near 1 give small steps, and 0 shrinks the second card to nothing.
     */
    public void setScaleInterval(@FloatRange(from = 0.0) float interval) {
        if (interval < 0.0f) {
            throw new IllegalArgumentException("ScaleInterval must be greater than or equal 0.0f.");
        } else {
            setting.scaleInterval = interval;
        }
    }

    public void setStackFrom(@NonNull StackFrom from) {
        setting.stackFrom = from;
    }

    public void setSwipeAnimationSetting(@NonNull SwipeAnimationSetting setting) {
        this.setting.swipeAnimationSetting = setting;
    }

    public void setSwipeThreshold(@FloatRange(from = 0.0, to = 1.0) float threshold) {
        if (threshold < 0.0f || 1.0f < threshold) {
            throw new IllegalArgumentException("SwipeThreshold must be 0.0f to 1.0f.");
        } else {
            setting.swipeThreshold = threshold;
        }
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        setting.swipeableMethod = swipeableMethod;
    }

    /**
     * Sets the top directly, with no bounds check and no layout request; the next layout pass uses
     * it.
     */
    public void setTopPosition(int position) {
        state.topPosition = position;
    }

    public void setTranslationInterval(@FloatRange(from = 0.0) float interval) {
        if (interval < 0.0f) {
            throw new IllegalArgumentException("TranslationInterval must be greater than or equal 0.0f");
        } else {
            setting.translationInterval = interval;
        }
    }

    /**
     * At least one card must stay visible, because update() lays out from topPosition up to
     * topPosition + count.
     */
    public void setVisibleCount(@IntRange(from = 1) int count) {
        if (count < 1) {
            throw new IllegalArgumentException("VisibleCount must be greater than 0.");
        } else {
            setting.visibleCount = count;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Applies the same guards as scrollToPosition and then animates instead of jumping.
        if (setting.swipeableMethod.canSwipeAutomatically() && this.state.canScrollToPosition(position, getItemCount())) {
            smoothScrollToPosition(position);
        }
    }

    private void resetBackground(View child) {
        // A CardView takes its colour through setCardBackgroundColor; plain views get
        // setBackgroundColor.
        if (child instanceof CardView) {
            ((CardView) child).setCardBackgroundColor(AppContext.get().getResources().getColor(R.color.white));
        } else {
            child.setBackgroundColor(AppContext.get().getResources().getColor(R.color.white));
        }
    }

    private void resetOverlay(View child) {
    }

    private void resetRotation(View child) {
        child.setRotation(0.0f);
    }

    private void resetScale(View child) {
        child.setScaleX(1.0f);
        child.setScaleY(1.0f);
    }

    private void resetTranslation(View child) {
        child.setTranslationX(0.0f);
        child.setTranslationY(0.0f);
    }

    private void smoothScrollToNext(int position) {
        // A proportion of zero keeps the top card untilted during the automatic swipe, because
        // updateRotation multiplies by it.
        state.proportion = 0.0f;
        state.targetPosition = position;

        StackSmoothScroller scroller = new StackSmoothScroller(StackSmoothScroller.ScrollType.AutomaticSwipe, this);
        // The scroller targets the card currently on top, which is the one being swiped away. The
        // final destination is kept in state.targetPosition so onScrollStateChanged can continue
        // from there.
        scroller.setTargetPosition(state.topPosition);
        startSmoothScroll(scroller);
    }

    private void smoothScrollToPosition(int position) {
        if (state.topPosition < position) {
            smoothScrollToNext(position);
        } else {
            smoothScrollToPrevious(position);
        }
    }

    private void smoothScrollToPrevious(int position) {
        // The disappear event is sent before the decrement, so the listener receives the card that
        // is currently on top.
        if (getTopView() != null) {
            listener.onDisappeared(getTopView(), state.topPosition);
        }

        state.proportion = 0.0f;
        state.targetPosition = position;
        // Steps back one card, and the scroller then animates that earlier card back onto the
        // stack.
        --state.topPosition;

        StackSmoothScroller scroller = new StackSmoothScroller(StackSmoothScroller.ScrollType.AutomaticRewind, this);
        scroller.setTargetPosition(state.topPosition);
        startSmoothScroll(scroller);
    }

    private void update(RecyclerView.Recycler recycler) {
        // The size is stored in state on each pass so the swipe ratio and completion checks use
        // the current dimensions.
        state.width = getWidth();
        state.height = getHeight();

        if (state.isSwipeCompleted()) {
            removeAndRecycleView(getTopView(), recycler);
            // The direction is read before dx and dy are reset below.
            Direction direction = state.getDirection();

            state.setStatus(state.status.toAnimatedStatus());

            // Advances past the removed card and clears the drag offsets, so the new top card
            // starts centred.
            ++state.topPosition;
            state.dx = 0;
            state.dy = 0;

            // A programmatic multi-card move ends when the top reaches the target; clearing the
            // target lets onScrollStateChanged settle to Idle.
            if (state.topPosition == state.targetPosition) {
                state.targetPosition = -1;
            }

            // Notify the listener after the current layout pass.
            new Handler().post(() -> {
                listener.onSwiped(direction);
                if (getTopView() != null) {
                    listener.onAppeared(getTopView(), state.topPosition);
                }
            });
        }

        // All views are scrapped and the visible window is rebuilt each pass, so any view may come
        // back at a different stack depth.
        detachAndScrapAttachedViews(recycler);

        final int topPadding = getPaddingTop();
        final int leftPadding = getPaddingLeft();
        final int rightPadding = getWidth() - getPaddingRight();
        final int bottomPadding = getHeight() - getPaddingBottom();

        // Covers at most visibleCount items and stops at the end of the adapter. With top 4,
        // visibleCount 3 and 6 items, only positions 4 and 5 are laid out.
        for (int i = state.topPosition; i < state.topPosition + setting.visibleCount && i < getItemCount(); ++i) {
            final View child = recycler.getViewForPosition(i);
            // Each later card is inserted at index 0, beneath the earlier ones, so the top card is
            // drawn last and appears in front.
            addView(child, 0);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, leftPadding, topPadding, rightPadding, bottomPadding);

            // Resetting first clears transforms left on a recycled view from its previous depth or
            // position.
            resetTranslation(child);
            resetScale(child);
            resetRotation(child);
            resetOverlay(child);

            // The top card follows the drag offsets at full size with a white background. Its
            // rotation depends on the horizontal offset.
            if (i == state.topPosition) {
                updateTranslation(child);
                resetScale(child);
                resetBackground(child);
                updateRotation(child);
                updateOverlay(child);
            } else {
                // Depth behind the top card: 1 is the card directly beneath it.
                final int index = i - state.topPosition;
                updateTranslation(child, index);
                updateScale(child, index);
                updateBackground(child, index);
                resetRotation(child);
                resetOverlay(child);
            }
        }

        if (state.status.isDragging()) {
            // Sent on every pass while dragging, so the listener sees progress continuously.
            listener.onDragging(state.getDirection(), state.getRatio());
        }
    }

    private float updateCorrectionScale(float scale) {
        return scale;
    }

    private void updateBackground(View child, int index) {
        // As the swipe ratio goes from 0 to 1, the second card shifts from gray1 to white, the top
        // card's colour. The third shifts from gray1 to gray2. Deeper cards are not recoloured
        // here.
        if (index == 1) {
            Integer color = (Integer) mArgbEvaluator.evaluate(state.getRatio(), AppContext.get().getResources().getColor(R.color.gray1),
                    AppContext.get().getResources().getColor(R.color.white));
            if (child instanceof CardView) {
                ((CardView) child).setCardBackgroundColor(color);
            } else {
                child.setBackgroundColor(color);
            }
        } else if (index == 2) {
            Integer color = (Integer) mArgbEvaluator.evaluate(state.getRatio(), AppContext.get().getResources().getColor(R.color.gray1),
                    AppContext.get().getResources().getColor(R.color.gray2));
            if (child instanceof CardView) {
                ((CardView) child).setCardBackgroundColor(color);
            } else {
                child.setBackgroundColor(color);
            }
        }
    }

    private void updateOverlay(View child) {
    }

    private void updateRotation(View child) {
        // Tilt grows with the horizontal offset relative to width. For example, dx 540, width
        // 1080, maxDegree 20 and proportion 1 give 10 degrees, and a negative proportion tilts the
        // other way.
        child.setRotation(state.dx *
                setting.maxDegree / getWidth() *
                state.proportion);
    }

    private void updateScale(View child, int index) {
        // The resting scale for depth index is one (1 - scaleInterval) step smaller per level. It
        // is then blended toward the scale of the slot in front by the swipe ratio. With interval
        // 0.95 and index 1, the scale is 0.95 at rest, moving toward 1.0; at ratio 0.5 it is
        // 0.975.
        float scale = 1.0f -
                index * (1.0f - setting.scaleInterval);
        scale = scale +
                (1.0f - ((index - 1) * (1.0f - setting.scaleInterval)) - scale) *
                        state.getRatio();

        switch (setting.stackFrom) {
            case None:
                child.setScaleX(scale);
                child.setScaleY(scale);
                break;

            // For stacks offset vertically only the width shrinks, and for Left and Right only the
            // height. None scales both axes evenly.
            case Top:
            case TopAndLeft:
            case TopAndRight:
            case Bottom:
            case BottomAndLeft:
            case BottomAndRight:
                child.setScaleX(updateCorrectionScale(scale));
                break;

            case Left:
            case Right:
                child.setScaleY(updateCorrectionScale(scale));
                break;
        }
    }

    private void updateTranslation(View child) {
        child.setTranslationX(state.dx);
        child.setTranslationY(state.dy);
    }

    private void updateTranslation(View child, int index) {
        // The resting offset is index steps of translationInterval in pixels and slides toward the
        // slot in front by the ratio. With 8 dp at density 2 (16 px), index 2 rests at 32 px, and
        // at ratio 0.25 the offset is 32 - 16 * 0.25 = 28 px.
        float translation = index * dp2px(setting.translationInterval);
        translation = translation -
                (translation - ((index - 1) * dp2px(setting.translationInterval))) *
                        state.getRatio();

        // The sign picks which edge the back cards peek out from: negative values move up or left.
        // StackFrom.None matches no case and keeps the zero translation set earlier.
        switch (setting.stackFrom) {
            case Top:
                child.setTranslationY(-translation);
                break;

            case TopAndLeft:
                child.setTranslationY(-translation);
                child.setTranslationX(-translation);
                break;

            case TopAndRight:
                child.setTranslationY(-translation);
                child.setTranslationX(translation);
                break;

            case Bottom:
                child.setTranslationY(translation);
                break;

            case BottomAndLeft:
                child.setTranslationY(translation);
                child.setTranslationX(-translation);
                break;

            case BottomAndRight:
                child.setTranslationY(translation);
                child.setTranslationX(translation);
                break;

            case Left:
                child.setTranslationX(-translation);
                break;

            case Right:
                child.setTranslationX(translation);
                break;
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }

    /**
     * Sets the top view's rotation proportion from a y position, measured against half the layout height.
     */
    public void updateProportion(float xScale, float yScale) {
        Log.d("StackLayoutManager", "x = " + xScale + ", y = " + yScale);
        // Acts only while a top card exists and is attached.
        if (getTopPosition() < getItemCount()) {
            View child = findViewByPosition(getTopPosition());
            if (child != null) {
                // The y value is measured from the middle of the layout, less the child's top, in
                // units of half the height. With height 1600, y 1200 and top 0, the result is
                // -(400 - 0) / 800 = -0.5. A touch in the upper half gives a positive proportion
                // and one in the lower half a negative one, which flips the tilt direction in
                // updateRotation.
                float scaleByScrollHeight = getHeight() / 2f;
                float mRotationThreshold = (yScale - scaleByScrollHeight);
                float r = -(mRotationThreshold - child.getTop()) / scaleByScrollHeight;
                state.proportion = r;
            }
        }
    }
}
