package com.garlelio.gainer.rwapp.view.stack.outernal;

/** The side the cards behind the top one peek out from. */
public enum StackFrom {
    None, Top, TopAndLeft, TopAndRight, Bottom, BottomAndLeft, BottomAndRight, Left, Right
}
