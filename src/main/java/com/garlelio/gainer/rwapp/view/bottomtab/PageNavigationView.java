package com.garlelio.gainer.rwapp.view.bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Bottom navigation bar: {@link #custom()} collects tab items and builds them into a
 * {@link CustomItemLayout}, with a gap mid-row as wide as the invite button over it.
 */
public class PageNavigationView extends FrameLayout {

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBuilder custom() {
        return new CustomBuilder();
    }

    public class CustomBuilder {
        private final List<BaseTabItem> items = new ArrayList<>();

        public CustomBuilder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        public NavigationController build() {
            CustomItemLayout layout = new CustomItemLayout(getContext());
            layout.setItems(items, false, SizeUtils.dp2px(64));
            removeAllViews();
            addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return new NavigationController(layout);
        }
    }
}
