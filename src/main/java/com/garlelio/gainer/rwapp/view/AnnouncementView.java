/*
 * Runs a two-card rotating announcement ticker. initViews inflates a frame holding cards A and B.
 * setAnnouncementData fills both cards from the map and starts a main-thread handler loop that
 * fires every 5000 ms. Each tick starts a 600 ms ValueAnimator whose updates move currentLayout
 * out and nextLayout in. When the animation ends, the two cards swap margins and roles and their
 * translations reset; with more than two entries, the next entry is also loaded. currentLayout,
 * nextLayout, currentIndex and the cached layout params are the state these callbacks share.
 */
package com.garlelio.gainer.rwapp.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlelio.gainer.rwapp.R;

public class AnnouncementView extends FrameLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public Interpolator slideInterpolator;  //移动的动画
    public ValueAnimator slideAnimator;
    public TextView keyViewB;
    public TextView valueViewB;
    public TextView keyViewA;
    public TextView valueViewA;
    public ConstraintLayout currentLayout;
    public ConstraintLayout nextLayout;
    /**
     * Entries are read by index, so they appear in the ArrayMap's index order, which is not
     * insertion order.
     */
    public ArrayMap<String, String> announcementData = new ArrayMap<>();
    /**
     * Index of the entry most recently written into a card; it wraps to 0 when it reaches
     * dataSize.
     */
    public int currentIndex;
    public int dataSize;
    public float slideDistance;
    public float horizontalOffset;
    public float verticalOffset;
    public FrameLayout parentContainer;
    public LayoutParams layoutParamsA;
    public LayoutParams layoutParamsB;
    public ConstraintLayout frontLayout;
    public ConstraintLayout backLayout;
    /**
     * Set once prepareLayoutParams has captured both cards' params, and cleared whenever either
     * param field is null.
     */
    public boolean layoutParamsReady;

    /**
     * Each message 0 starts one slide and posts itself again 5000 ms later. The loop therefore
     * runs until stopScrolling, setAnnouncementData or releaseResources removes the pending
     * message. The main looper keeps the animator and view changes on the UI thread.
     */
    public final Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            triggerAnimation(AnnouncementView.this);
            AnnouncementView.this.scrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    public AnnouncementView(@NonNull Context context) { this(context, null); }

    public AnnouncementView(@NonNull Context context, @Nullable AttributeSet attrs) { this(context, attrs, 0); }

    public AnnouncementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onAnimationStart(Animator animation) { animatedFraction = 0F; }

    @Override
    public void onAnimationEnd(Animator animation) {
        // prepareLayoutParams must run first, because swapLayouts does nothing while
        // parentContainer or either params field is null.
        animatedFraction = 1F;
        prepareLayoutParams();
        try {
            swapLayouts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {}


    @Override
    public void onAnimationRepeat(Animator animation) {}


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The raw value already runs linearly from 0 to 1. Passing it through slideInterpolator,
        // which is also linear, leaves it unchanged, so both cards move by the same fraction on
        // every frame.
        float fraction = animatedFraction = (float) animation.getAnimatedValue();
        if (slideInterpolator != null) fraction = slideInterpolator.getInterpolation(animatedFraction);
        applySlideOutAnimation(currentLayout, fraction);
        applySlideInAnimation(nextLayout, fraction);
    }

    public float animatedFraction = 1F;

    /**
     * Cancelling a running ValueAnimator also delivers onAnimationEnd, so a slide in progress
     * still swaps the cards here while announcementData is still set. The data is cleared only
     * afterwards. From then on resumeScrolling does nothing, because announcementData is null.
     */
    public void releaseResources() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        if (announcementData != null) {
            announcementData.clear();
            announcementData = null;
        }
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    public static void triggerAnimation(AnnouncementView infiniteMarqueeView) { infiniteMarqueeView.startAnimator(); }

    public final void initAnimator() {
        slideInterpolator = new LinearInterpolator();
        // Runs from 0 to 1 over 600 ms; this fraction drives both card transforms in
        // onAnimationUpdate.
        slideAnimator = ValueAnimator.ofFloat(0F, 1F).setDuration(600);
        slideAnimator.setInterpolator(slideInterpolator);
        slideAnimator.addUpdateListener(this);
        slideAnimator.addListener((Animator.AnimatorListener) this);
    }

    /**
     * Captures both cards' FrameLayout params on first use so swapLayouts can change and re-apply
     * them. A card with no params gets fallback ones, 58 dp tall: A takes the front slot (18/14 dp
     * sides, 0 dp bottom) and B the raised back slot (13/19 dp sides, 8 dp bottom).
     */
    public final void prepareLayoutParams() {
        if (parentContainer == null) {
            // Child 0 is the frame that initViews inflates and adds, which is the direct parent of
            // both cards.
            parentContainer = (FrameLayout) getChildAt(0);
        }
        if (layoutParamsA == null || layoutParamsB == null) {
            layoutParamsReady = false;
        }

        if (!layoutParamsReady) {
            layoutParamsA = (LayoutParams) frontLayout.getLayoutParams();
            if (layoutParamsA == null) {
                layoutParamsA = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParamsA.gravity = Gravity.BOTTOM;
                layoutParamsA.leftMargin = dp2px(18);
                layoutParamsA.rightMargin = dp2px(14);
                layoutParamsA.bottomMargin = dp2px(0);
                layoutParamsA.height = dp2px(58);
            }
            layoutParamsB = (LayoutParams) backLayout.getLayoutParams();
            if (layoutParamsB == null) {
                layoutParamsB = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParamsB.gravity = Gravity.BOTTOM;
                layoutParamsB.leftMargin = dp2px(13);
                layoutParamsB.rightMargin = dp2px(19);
                layoutParamsB.bottomMargin = dp2px(8);
                layoutParamsB.height = dp2px(58);
            }
            layoutParamsReady = true;
        }

    }

    /**
     * The card that just slid out becomes next and takes the back-slot margins; the other card
     * takes the front-slot margins. With two entries the texts stay fixed and the entries simply
     * alternate. With more, currentIndex advances and the card that has become current is
     * rewritten; for example, with dataSize 4, a currentIndex of 3 advances to 4 and wraps to 0.
     */
    public final void swapLayouts() {
        if (parentContainer != null && layoutParamsA != null && layoutParamsB != null) {
            if (currentLayout == frontLayout) {
                layoutParamsA.leftMargin = dp2px(13);
                layoutParamsA.rightMargin = dp2px(19);
                layoutParamsA.bottomMargin = dp2px(8);
                layoutParamsB.leftMargin = dp2px(18);
                layoutParamsB.rightMargin = dp2px(14);
                layoutParamsB.bottomMargin = dp2px(0);
                currentLayout = backLayout;
                nextLayout = frontLayout;
                if (dataSize > 2) {
                    currentIndex++;
                    if (currentIndex >= dataSize) currentIndex = 0;
                    try {
                        keyViewB.setText(announcementData.keyAt(currentIndex));
                        valueViewB.setText(announcementData.valueAt(currentIndex));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                layoutParamsA.leftMargin = dp2px(18);
                layoutParamsA.rightMargin = dp2px(14);
                layoutParamsA.bottomMargin = dp2px(0);
                layoutParamsB.leftMargin = dp2px(13);
                layoutParamsB.rightMargin = dp2px(19);
                layoutParamsB.bottomMargin = dp2px(8);
                currentLayout = frontLayout;
                nextLayout = backLayout;
                if (dataSize > 2) {
                    currentIndex++;
                    if (currentIndex >= dataSize) currentIndex = 0;
                    try {
                        keyViewA.setText(announcementData.keyAt(currentIndex));
                        valueViewA.setText(announcementData.valueAt(currentIndex));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // updateViewLayout re-applies the changed params so the new margins take effect.
            parentContainer.updateViewLayout(frontLayout, layoutParamsA);
            parentContainer.updateViewLayout(backLayout, layoutParamsB);

            // The slide's translations are cleared so each card rests only on its new margins;
            // otherwise the last frame's offsets would stack on top of them.
            frontLayout.setTranslationX(0);
            frontLayout.setTranslationY(0);
            backLayout.setTranslationX(0);
            backLayout.setTranslationY(0);
        }
    }

    /**
     * Uses the system display density and rounds half up. At density 2.0, 18 dp gives 36.5, which
     * truncates to 36 px; at density 1.5 it gives 27.5, which becomes 27 px.
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressLint("InflateParams")
    public final void initViews(Context context) {
        // Inflated with no parent, then added below at full size (-1 is MATCH_PARENT).
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.include_announcement, null);
        // A starts as the current card and B as the next; swapLayouts flips these after each
        // slide.
        frontLayout = currentLayout = rootView.findViewById(R.id.root_announcement_A);
        backLayout = nextLayout = rootView.findViewById(R.id.root_announcement_B);
        keyViewA = rootView.findViewById(R.id.tv_announcement_key_A);
        keyViewB = rootView.findViewById(R.id.tv_announcement_key_B);
        valueViewA = rootView.findViewById(R.id.tv_announcement_value_A);
        valueViewB = rootView.findViewById(R.id.tv_announcement_value_B);
        addView(rootView, new LayoutParams(-1, -1));

        // The dimensions and the animator must exist before the first tick, which
        // setAnnouncementData schedules.
        computeDimensions();
        initAnimator();
    }

    public final void computeDimensions() {
        // At density 2.0 this gives 84 px × 2 = 168 px, with horizontalOffset 10 px and
        // verticalOffset 16 px.
        slideDistance = dp2px(42) * 2F;
        horizontalOffset = dp2px(5);
        verticalOffset = dp2px(8);
    }

    public final void startAnimator() {
        if (slideAnimator == null) {
            // Reached only after releaseResources cleared the field. The animator is rebuilt
            // with its listeners attached.
            initAnimator();
        }
        slideAnimator.start();
    }

    /**
     * The incoming card shrinks to its minimum at the midpoint and grows back. At fraction 0.5
     * both branches give scaleY 0.5 and scaleX 0.75, and both scales end at 1. In the first half
     * the card rises by slideDistance × fraction, which is −42 px at fraction 0.25 on density 2.0.
     * In the second half its offset is verticalOffset − slideDistance × (1 − fraction), reaching
     * verticalOffset at fraction 1.
     */
    public final void applySlideInAnimation(View view, float fraction) {
        if (fraction < 0.5) {
            view.setTranslationY(-slideDistance * fraction);
            view.setScaleY(1 - fraction);
            view.setScaleX(1 - fraction * 0.5F);
        } else {
            view.setTranslationY(verticalOffset - slideDistance * (1 - fraction));
            view.setScaleY(fraction);
            view.setScaleX(0.5F + fraction * 0.5F);

        }
        float translationX = horizontalOffset * fraction;
        view.setTranslationX(translationX);
    }

    /**
     * The outgoing card drifts up and left by the two offsets (−10 px and −16 px at the end on
     * density 2.0). Past the midpoint it is raised above the other card, so the z-order flips
     * halfway through.
     */
    public final void applySlideOutAnimation(View view, float fraction) {
        view.setTranslationX(-horizontalOffset * fraction);
        view.setTranslationY(-verticalOffset * fraction);
        if (fraction > 0.5) view.bringToFront();
    }

    /**
     * Null data changes nothing, and any pending tick is removed first so repeated calls never run
     * two loops. An empty map only sets dataSize to 0. One entry is shown on card B with no
     * scrolling. Two or more put entry 0 on B and entry 1 on A, set currentIndex to 1 and schedule
     * the first slide 5000 ms later.
     */
    public void setAnnouncementData(ArrayMap<String, String> data) {
        if (data == null) return;
        scrollHandler.removeMessages(0);
        announcementData = data;
        dataSize = data.size();

        if (dataSize == 1) {
            keyViewB.setText(announcementData.keyAt(0));
            valueViewB.setText(announcementData.valueAt(0));
        } else if (dataSize > 1) {
            currentIndex = 1;
            keyViewB.setText(announcementData.keyAt(0));
            valueViewB.setText(announcementData.valueAt(0));
            keyViewA.setText(announcementData.keyAt(1));
            valueViewA.setText(announcementData.valueAt(1));
            scrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    public void stopScrolling() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
        }
    }

    public void resumeScrolling() {
        // Restarts the 5000 ms loop only when the data is present and non-empty; removing the
        // pending message first keeps a single loop.
        if (scrollHandler != null && announcementData != null && announcementData.size() > 0) {
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }
}
