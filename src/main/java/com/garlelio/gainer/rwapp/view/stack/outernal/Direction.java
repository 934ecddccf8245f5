package com.garlelio.gainer.rwapp.view.stack.outernal;

import java.util.Arrays;
import java.util.List;

/** The way a card leaves the stack. */
public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
}
