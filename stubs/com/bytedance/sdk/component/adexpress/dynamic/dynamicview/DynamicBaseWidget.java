package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Pangle's dynamic-render widget (the Pangle SDK is not served by any registry): a
 * view of the given size; its click listener clicks the widget itself.
 */
public class DynamicBaseWidget extends FrameLayout {
    private final int dynamicHeight;

    public DynamicBaseWidget(Context context, int width, int height) {
        super(context);
        dynamicHeight = height;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public int getDynamicHeight() {
        return dynamicHeight;
    }

    public View.OnClickListener getDynamicClickListener() {
        return v -> performClick();
    }
}
