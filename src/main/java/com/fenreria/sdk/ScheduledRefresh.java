/*
 * Advances an animated drawable. Each run renders one frame into the drawable's buffer, then
 * reschedules itself after the delay the decoder returns, or stops the drawable when that delay is
 * negative.
 */
package com.fenreria.sdk;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class ScheduledRefresh extends RefreshTask {
    public ScheduledRefresh(CallbackDrawable d) {
        super(d);
    }

    @Override
    public void reschedule() {
        final long delay = this.drawable.decoder.renderFrame(drawable.frameBuffer);
        if (delay >= 0) {
            // uptimeMillis is the Handler time base, so this value can go straight to
            // sendEmptyMessageAtTime below.
            drawable.nextFrameRenderTime = SystemClock.uptimeMillis() + delay;
            if (drawable.isVisible() && drawable.isRunning && !drawable.renderOnDraw) {
                // Removes any queued run of this task before scheduling the next, keeping at most
                // one render pending.
                drawable.executor.remove(this);
                drawable.scheduledRender = drawable.executor.schedule(this, delay, TimeUnit.MILLISECONDS);
            }
            // Once the last frame is reached, post the loop message to the listeners.
            if (!drawable.listeners.isEmpty()
                    && drawable.getCurrentFrameIndex() == drawable.decoder.getFrameCount() - 1) {
                // The message code is the current loop count, delivered when the next frame is
                // due.
                drawable.handler.sendEmptyMessageAtTime(drawable.getCurrentLoop(), drawable.nextFrameRenderTime);
            }
        } else {
            // MIN_VALUE marks that no next frame is due.
            drawable.nextFrameRenderTime = Long.MIN_VALUE;
            drawable.isRunning = false;
        }
        // The hasMessages check keeps at most one -1 message queued; time 0 is already past, so it
        // is handled as soon as possible.
        if (drawable.isVisible() && !drawable.handler.hasMessages(-1)) {
            drawable.handler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
