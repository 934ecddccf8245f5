package com.fenreria.sdk;

/**
 * Frame task of a CallbackDrawable; errors in reschedule() are swallowed so the executor goes on.
 */
public abstract class RefreshTask implements Runnable {
    public final CallbackDrawable drawable;

    public RefreshTask(CallbackDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            reschedule();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public abstract void reschedule();
}
