package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;

/**
 * Stand-in for Pangle's SlideRightView (the Pangle SDK is not served by any registry): a slide guide.
 * Its methods keep the obfuscated names the callers use.
 */
public class SlideRightView extends GuideView {
    public SlideRightView(Context context) {
        super(context);
    }

    public void b() {
        start();
    }
}
