package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;

/**
 * Stand-in for Pangle's CircleLongPressView (the Pangle SDK is not served by any registry): a long-press guide.
 * Its methods keep the obfuscated names the callers use.
 */
public class CircleLongPressView extends GuideView {
    public CircleLongPressView(Context context) {
        super(context);
    }

    public void a() {
        start();
    }

    public void b() {
        stop();
    }
}
