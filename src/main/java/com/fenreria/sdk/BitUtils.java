/*
 * Static bit tests on long values.
 */
package com.fenreria.sdk;

public final class BitUtils {

    /**
     * 判断给定的数的低8位是否全部是1
     */
    public static boolean isLowByteFull(long value) {
        return ((value) & 0xFF) == 0xFF;
    }

    public static boolean hasAllBits(long flags, long mask) {
        // True when every bit of mask is set, so a zero mask always passes.
        return (flags & mask) == mask;
    }
}
