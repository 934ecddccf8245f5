/*
 * Main-thread Handler that forwards messages to a CallbackDrawable held only weakly, so queued
 * messages do not keep the drawable alive. Once the drawable has been collected, messages are
 * dropped.
 */
package com.fenreria.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakDrawableHandler extends Handler {
    public final WeakReference<CallbackDrawable> drawableRef;

    public WeakDrawableHandler(CallbackDrawable drawable) {
        // Bound to the main looper, so invalidateSelf and the callbacks run on the UI thread.
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        CallbackDrawable drawable = drawableRef.get();
        if(drawable == null) {
            return;
        }

        // what == -1 means invalidate. Any other value is passed as the result to every callback
        // in drawable.listeners.
        if(msg.what == -1) {
            drawable.invalidateSelf();
        } else {
            for(IntCallback callback : drawable.listeners) {
                callback.onResult(msg.what);
            }
        }
    }
}
