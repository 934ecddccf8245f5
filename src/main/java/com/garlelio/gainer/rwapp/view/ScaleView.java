/*
 * Constraint layout that gives press feedback with view animations. It shrinks on touch, restores
 * its size when the gesture ends or the finger leaves, and reports a quick tap through the
 * ScaleClickCallback set with setClick. onMeasure caches the size used by the hit test, and
 * onTouchEvent drives both animations and the click.
 */
package com.garlelio.gainer.rwapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlelio.gainer.rwapp.R;

/**
 * <p>放大缩小的效果</p>
 *
 **/
public class ScaleView extends ConstraintLayout {
    //是否是放大的
    private boolean isScale;
    private int width;
    private int height;

    private ScaleClickCallback onClick;
    /**
     * Wall-clock time of the last down, in milliseconds; up compares against it for the 800 ms tap
     * window.
     */
    private long startTime = 0;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断触碰点是否在view内
     */
    private boolean isInLayoutArea(float x, float y) {
        // The bounds are strict and use the view's own coordinates, so a touch exactly on an edge,
        // such as x 0, counts as outside.
        return (x > 0) && (x < width) && (y > 0) && (y < height);
    }

    /**
     * 恢复正常尺寸
     */
    private void scaleToNormal() {
        Animation scaleToNormalAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_to_normal);
        // Clearing first stops any running scale animation before the new one starts.
        clearAnimation();
        startAnimation(scaleToNormalAnimation);
    }

    /**
     * 缩小尺寸
     */
    private void scaleToSmaller() {
        Animation scaleToNormalAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_to_smaller);
        clearAnimation();
        startAnimation(scaleToNormalAnimation);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached because each move event is checked against these bounds.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Down shrinks the view. Leaving the bounds while moving restores it once. Up or cancel
        // restores it, and up may fire onClick. isScale makes scaleToNormal run at most once per
        // gesture, and it blocks the click after the finger has left.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scaleToSmaller();
                startTime = System.currentTimeMillis();
                // Reset for each gesture so that leaving the bounds or lifting the finger can
                // restore the size again.
                isScale = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isInLayoutArea(event.getX(), event.getY())) {
                    if (!isScale) {
                        isScale = true;
                        scaleToNormal();
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel restores the size like up, but only up within 800 ms fires
                // onClick.
                if (!isScale) {
                    isScale = true;
                    scaleToNormal();
                    //在800ms内抬起表示点击事件
                    if (onClick != null && event.getAction() == MotionEvent.ACTION_UP
                            && (System.currentTimeMillis() - startTime) <= 800) {
                        onClick.onClick();
                    }

                }
                break;
            default:
                break;
        }
        // Consuming every event, including down, keeps the rest of the gesture coming to this
        // view; the standard click-listener path is never reached.
        return true;
    }


    public void setClick(ScaleClickCallback onClick) {
        this.onClick = onClick;
    }

    public interface ScaleClickCallback {
        void onClick();
    }

}
