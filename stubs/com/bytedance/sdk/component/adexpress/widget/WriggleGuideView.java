package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Pangle's WriggleGuideView (the Pangle SDK is not served by any registry): a
 * progress mark that turns once and then tells its listener. Its members keep the obfuscated
 * names the callers use.
 */
public class WriggleGuideView extends ImageView {
    public interface a_2 {
        void a();
    }

    public WriggleGuideView(Context context) {
        super(context);
    }

    public void b(a_2 listener) {
        animate().rotationBy(360f).setDuration(500).withEndAction(listener::a);
    }
}
