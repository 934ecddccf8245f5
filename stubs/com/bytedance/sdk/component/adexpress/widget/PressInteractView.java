package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;

/**
 * Stand-in for Pangle's PressInteractView (the Pangle SDK is not served by any registry): a press guide.
 * Its methods keep the obfuscated names the callers use.
 */
public class PressInteractView extends GuideView {
    public PressInteractView(Context context) {
        super(context);
    }

    public void b() {
        start();
    }

    public void e() {
        stop();
    }
}
