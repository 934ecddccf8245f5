package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;

/**
 * Stand-in for Pangle's PressButtonInteractView (the Pangle SDK is not served by any registry): a press-button guide.
 * Its methods keep the obfuscated names the callers use.
 */
public class PressButtonInteractView extends GuideView {
    public PressButtonInteractView(Context context) {
        super(context);
    }

    public void b() {
        start();
    }

    public void e() {
        stop();
    }
}
