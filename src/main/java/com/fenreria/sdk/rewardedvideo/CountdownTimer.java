/*
 * Counts through a Runnable posted on the main looper: resume starts or continues it and pause
 * removes it. The tick count carries across pauses until onFinish sets finished, after which
 * resume does nothing.
 */
package com.fenreria.sdk.rewardedvideo;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts whole seconds on the main thread while resumed: onTick with the seconds elapsed, then
 * onFinish once the total is reached.
 */
public class CountdownTimer {
    private final int totalSeconds;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int ticks;
    private boolean running, finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With totalSeconds 3, onTick gets 0, 1 and 2 at 0, 1 and 2 s, then onFinish runs at 3
            // s; with 0, onFinish runs at once with no tick.
            if (ticks >= totalSeconds) {
                running = false;
                finished = true;
                listener.onFinish();
                return;
            }
            listener.onTick(ticks++);
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownTimer(int totalSeconds, Listener listener) {
        this.totalSeconds = totalSeconds;
        this.listener = listener;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public void resume() {
        if (!running && !finished) {
            running = true;
            // A first start ticks at once, while a later resume waits a full second.
            handler.postDelayed(tick, ticks == 0 ? 0 : 1000);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        pause();
    }

    public interface Listener {
        void onTick(int tickCount);

        void onFinish();
    }
}
