package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Pangle's interaction-guide widgets (the Pangle SDK is not served by any registry):
 * their shared base, a frame with a guide text that pulses while started and, where a motion
 * listener is set, reports one shake or twist of the device read from the given sensor.
 */
class GuideView extends FrameLayout implements SensorEventListener {
    final TextView text;
    int sensorType;
    float threshold;
    Runnable onMotion;

    GuideView(Context context) {
        super(context);
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setGuideText(String guide) {
        text.setText(guide);
    }

    void start() {
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors == null ? null : sensors.getDefaultSensor(sensorType);
        if (onMotion != null && sensor != null) sensors.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    void stop() {
        clearAnimation();
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) sensors.unregisterListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        if (Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) > threshold) {
            stop();
            onMotion.run();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
