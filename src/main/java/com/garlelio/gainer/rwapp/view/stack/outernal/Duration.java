package com.garlelio.gainer.rwapp.view.stack.outernal;

/** Swipe animation lengths in milliseconds. */
public enum Duration {
    Normal(200);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
