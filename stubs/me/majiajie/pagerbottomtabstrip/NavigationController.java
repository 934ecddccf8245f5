package me.majiajie.pagerbottomtabstrip;

import androidx.viewpager.widget.ViewPager;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * Stand-in for pager-bottom-tab-strip (not served by any registry): the controller a tab bar's
 * builder returns, driving its items and keeping a ViewPager and the tabs in step.
 */
public class NavigationController {
    private final ItemController items;

    public NavigationController(ItemController items) {
        this.items = items;
    }

    public void setSelect(int index) {
        items.setSelect(index);
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        items.addTabItemSelectedListener(listener);
    }

    public void setupWithViewPager(ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != items.getSelected()) items.setSelect(position);
            }
        });
        items.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                pager.setCurrentItem(index, false);
            }

            @Override
            public void onRepeat(int index) {
            }
        });
    }
}
