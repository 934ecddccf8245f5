package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;

/**
 * Stand-in for Pangle's SlideUpView (the Pangle SDK is not served by any registry): a slide-up guide.
 * Its methods keep the obfuscated names the callers use.
 */
public class SlideUpView extends GuideView {
    public SlideUpView(Context context) {
        super(context);
    }

    public void b() {
        start();
    }

    public void f() {
        stop();
    }
}
