/*
 * Frame layout the user can drag vertically. Each move event lays the view out again at a new top
 * within a band around its own height, while its left edge stays put. onMeasure caches the size
 * used for the new bounds.
 */
package com.garlelio.gainer.rwapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * <p>滑动的view</p>
 *
 **/
public class ScrollableView extends FrameLayout {
    public int viewHeight;
    public int viewWidth;
    public float touchStartY = 0f; // 触摸起始点 Y

    public ScrollableView(Context context) {
        this(context, null);
    }

    public ScrollableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScreenUtils.getScreenWidth();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录触摸起始点 Y
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算 Y 轴移动距离
                int offsetY = (int) (event.getY() - touchStartY);
                // 计算新位置的左、右、上、下坐标
                int left = getLeft();
                int right = left + viewWidth;
                int top = getTop() + offsetY;
                int bottom = top + viewHeight;
                // 限制移动范围
                if (top < -viewHeight / 2) {
                    top = -viewHeight / 2;
                    bottom = top + viewHeight;
                } else if (bottom > viewHeight * 3 / 2) {
                    bottom = viewHeight * 3 / 2;
                    top = bottom - viewHeight;
                }
                // 重新布局视图
                layout(left, top, right, bottom);
                break;
        }
        return true;
    }
}
