package com.garlelio.gainer.rwapp.view.stack.outernal;

/** Whether cards are swiped by code (automatic), by the finger (manual), both or neither. */
public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    public boolean canSwipe() {
        return canSwipeAutomatically() || canSwipeManually();
    }

    public boolean canSwipeAutomatically() {
        return this == AutomaticAndManual || this == Automatic;
    }

    public boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
