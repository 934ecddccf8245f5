/*
 * RecyclerView that settles touch conflicts with a scrolling parent by toggling the parent's
 * interception in dispatchTouchEvent before normal dispatch. A press blocks the parent. Each move
 * lets the list keep the gesture only if it can scroll along the dominant axis, and up or cancel
 * hands control back to the parent.
 */
package com.garlelio.gainer.rwapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>嵌套时解决与父布局的滑动冲突</p>
 *
 **/
public class NestRecyclerView extends RecyclerView {

    public NestRecyclerView(Context context) {
        super(context);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int startX;
    private int startY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startX = (int) e.getX();
                startY = (int) e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);

                break;

            case MotionEvent.ACTION_MOVE:

                // Distances are measured from the down point, not from the previous move. For
                // example, going from x 300 to x 200 with less vertical travel calls
                // canScrollHorizontally(100), which is true while content remains to the right; if
                // it is false, the parent may intercept.
                int endX = (int) e.getX();
                int endY = (int) e.getY();

                int disX = Math.abs(endX - startX);
                int disY = Math.abs(endY - startY);

                if (disX > disY) {
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - endX));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(startY - endY));
                }
                break;

            case MotionEvent.ACTION_UP:

                getParent().requestDisallowInterceptTouchEvent(false);

                break;

            case MotionEvent.ACTION_CANCEL:

                getParent().requestDisallowInterceptTouchEvent(false);

                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(e);
    }

}
