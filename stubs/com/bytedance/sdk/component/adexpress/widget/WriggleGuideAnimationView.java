package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for Pangle's WriggleGuideAnimationView (the Pangle SDK is not served by any registry):
 * the given layout with a top text, a guide text and a progress mark; once started, one twist of
 * the device is reported to the listener. Its members keep the obfuscated names the callers use.
 */
public class WriggleGuideAnimationView extends GuideView {
    private final View wriggleLayout;
    private final TextView topText;
    private final WriggleGuideView progress;

    public interface c_2 {
        void a();
    }

    public WriggleGuideAnimationView(Context context, int layoutId, int style) {
        super(context);
        wriggleLayout = layoutId == 0 ? null : LayoutInflater.from(context).inflate(layoutId, this, false);
        if (wriggleLayout != null) addView(wriggleLayout, 0);
        topText = new TextView(context);
        addView(topText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        progress = new WriggleGuideView(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        sensorType = Sensor.TYPE_GYROSCOPE;
        threshold = 3f;
    }

    public View getWriggleLayout() {
        return wriggleLayout;
    }

    public TextView getTopTextView() {
        return topText;
    }

    public WriggleGuideView getWriggleProgressIv() {
        return progress;
    }

    public void setShakeText(String text) {
        setGuideText(text);
    }

    public void setOnShakeViewListener(c_2 listener) {
        onMotion = listener == null ? null : listener::a;
    }

    public void b() {
        start();
    }
}
