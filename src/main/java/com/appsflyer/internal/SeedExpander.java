/*
 * Spreads two ints into four 64-bit words by a chained multiply.
 */
package com.appsflyer.internal;

public final class SeedExpander {
    public static long[] expand(int high, int low) {
        long[] state = new long[4];
        state[0] = (((long) low) & 4294967295L) | ((((long) high) & 4294967295L) << 32);
        for (int i = 1; i < 4; i++) {
            long previous = state[i - 1];
            // The arithmetic shift spreads the sign bit, and the product wraps modulo 2^64.
            state[i] = (((long) i) + ((previous ^ (previous >> 30)) * 1812433253));
        }
        return state;
    }
}
