/*
 * Hosts a row of tab items, gives each visible item an equal share of the width minus one
 * itemSpacing gap, and inserts that gap before the second half of the items. setItems replaces the
 * children and checks item 0 without notifying anyone. A click maps the item back to its index and
 * goes through setSelect, which unchecks the old item, checks the new one and notifies both
 * listener lists. A tap on the already-selected item fires onRepeat instead. selectedIndex is the
 * state shared by these paths, and -1 means nothing has been selected yet.
 */
package com.garlelio.gainer.rwapp.view.bottomtab;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.ItemController;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class CustomItemLayout extends ViewGroup implements ItemController {

    public int itemSpacing;
    public final List<BaseTabItem> items = new ArrayList<>();
    public int selectedIndex = -1;
    public final List<OnTabItemSelectedListener> selectListeners = new ArrayList<>();
    public final List<SimpleTabItemSelectedListener> changeListeners = new ArrayList<>();

    public CustomItemLayout(Context context) {
        this(context, null);
    }

    public CustomItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutTransition(new LayoutTransition());
    }

    /**
     * Clicks from items that are not in the list are ignored.
     */
    private void onItemClick(BaseTabItem item, View view) {
        int index = items.indexOf(item);
        if (index >= 0) {
            setSelect(index);
        }
    }

    @Override
    public void addTabItemSelectedListener(OnTabItemSelectedListener l) {
        selectListeners.add(l);
    }

    /**
     * The list must be non-empty, since item 0 is checked at the end; an empty list throws there.
     * Every item is unchecked first, so only item 0 ends up checked.
     */
    public void setItems(List<BaseTabItem> items, boolean toggleAnimator, int spacing) {
        this.itemSpacing = spacing;
        this.items.clear();
        this.items.addAll(items);
        removeAllViews();

        // Without toggleAnimator, the LayoutTransition installed by the constructor stays in
        // place.
        if (toggleAnimator) setLayoutTransition(new LayoutTransition());
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            BaseTabItem item = this.items.get(i);
            item.setChecked(false);
            addView(item);
            item.setOnClickListener((v) -> CustomItemLayout.this.onItemClick(item, v));
        }

        selectedIndex = 0;
        this.items.get(0).setChecked(true);
    }

    /**
     * index must be a valid item index. Listeners receive the new index and then the previous one,
     * which may be -1.
     */
    public void selectItem(int index, boolean callListener) {
        int oldChecked = selectedIndex;
        if (index != oldChecked) {
            selectedIndex = index;
            if (oldChecked >= 0) items.get(oldChecked).setChecked(false);

            items.get(selectedIndex).setChecked(true);
            if (callListener) {
                for (OnTabItemSelectedListener onSelectListener : selectListeners) {
                    onSelectListener.onSelected(selectedIndex, oldChecked);
                }
                for (SimpleTabItemSelectedListener onChangeListeners : changeListeners) {
                    onChangeListeners.onSelected(selectedIndex, oldChecked);
                }
            }
        } else {
            // The item's onRepeat runs once per select listener, so with no listeners the tab gets
            // no repeat callback, and change listeners never hear about repeats.
            if (callListener) {
                for (OnTabItemSelectedListener onSelectListener : selectListeners) {
                    items.get(selectedIndex).onRepeat();
                    onSelectListener.onRepeat(selectedIndex);
                }
            }
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CustomItemLayout.class.getName();
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getSelected() {
        return selectedIndex;
    }

    /**
     * Items are placed one after another using their measured widths. The first childCount / 2
     * items sit flush, and the rest shift by itemSpacing. For example, four 90 px items with
     * spacing 40 start at 0, 90, 220 and 310.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();

        int itemWidth = r - l;
        int itemHeight = b - t;

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // middle counts GONE children too, while lastX advances only past visible ones.
        int middle = childCount / 2;
        int lastX = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // In RTL the same offsets are measured from the right edge, so the first item sits
                // at the far right.
                if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    if (i < middle) {
                        child.layout(itemWidth - lastX - child.getMeasuredWidth(), paddingTop, itemWidth - lastX, itemHeight - paddingBottom);
                    } else {
                        child.layout(itemWidth - lastX - child.getMeasuredWidth() - itemSpacing, paddingTop, itemWidth - lastX - itemSpacing, itemHeight - paddingBottom);
                    }
                } else {
                    if (i < middle) {
                        child.layout(lastX, paddingTop, lastX + child.getMeasuredWidth(), itemHeight - paddingBottom);
                    } else {
                        child.layout(lastX + itemSpacing, paddingTop, lastX + child.getMeasuredWidth() + itemSpacing, itemHeight - paddingBottom);
                    }
                }
                lastX += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();
        int realCount = 0;
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getVisibility() != GONE) realCount++;
        }

        if (realCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Integer division drops any remainder, e.g. (400 - 40) / 4 = 90 for each of four items.
        // Left and right padding are not subtracted.
        int specWidth = MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) - itemSpacing) / realCount, MeasureSpec.EXACTLY);
        // Vertical padding is subtracted from the height and clamped at zero, so children always
        // get an exact, non-negative height.
        int specHeight = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop()), MeasureSpec.EXACTLY);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(specWidth, specHeight);
            }
        }

        // Measures the children first, then this view sets its own size from the incoming specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setSelect(int index) {
        selectItem(index, true);
    }
}
