/*
 * ViewPager whose swipe paging can be switched off with setNoScroll. While it is off, both touch
 * entry points return false, so the pager neither intercepts touches from its pages nor consumes
 * them, and they stay with the children. setCurrentItem still delegates unchanged, so code can
 * change pages while swiping is disabled.
 */
package com.garlelio.gainer.rwapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControlScrollViewPage extends ViewPager {
    public ControlScrollViewPage(Context context) {
        super(context);
    }

    public ControlScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // true:  不可以滑动
    private boolean noScroll = false;

    /**
     * 调用此方法可已设置viewpage不能滑动
     * setNoScroll(true)
     *
     * @param noScroll true 时不能滑动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    // 重写下面的两个方法确定该view不可以滑动


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) return false;
        else return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) return false;
        else return super.onInterceptTouchEvent(ev);
    }

}
