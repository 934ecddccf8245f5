package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for Pangle's ShakeAnimationView (the Pangle SDK is not served by any registry): the
 * given layout with a guide text; once started, one shake of the device is reported to the
 * listener. Its members keep the obfuscated names the callers use.
 */
public class ShakeAnimationView extends GuideView {
    private final View shakeLayout;

    public interface c_2 {
        void a();
    }

    public ShakeAnimationView(Context context, int layoutId, int style) {
        super(context);
        shakeLayout = layoutId == 0 ? null : LayoutInflater.from(context).inflate(layoutId, this, false);
        if (shakeLayout != null) addView(shakeLayout, 0);
        sensorType = Sensor.TYPE_ACCELEROMETER;
        threshold = 20f;
    }

    public View getShakeLayout() {
        return shakeLayout;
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
