package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;

/**
 * Stand-in for Pangle's HandLongPressView (the Pangle SDK is not served by any registry): a hand long-press guide.
 * Its methods keep the obfuscated names the callers use.
 */
public class HandLongPressView extends GuideView {
    public HandLongPressView(Context context) {
        super(context);
    }

    public void b() {
        start();
    }

    public void e() {
        stop();
    }
}
