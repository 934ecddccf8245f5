/*
 * Replaces one state char with a multiply-and-carry result modulo 65535 and writes a new carry.
 */
package com.appsflyer.internal;

public final class CharPairMixer {
    public static void mix(char[] state, char[] carry, int i) {
        int product = state[i % 4] * 32718;
        int carryIndex = (i + 2) % 4;
        char mixed = (char) ((product + carry[carryIndex]) % 65535);
        int target = (i + 3) % 4;
        // The old state[target] must be read before the next line overwrites it.
        carry[target] = (char) (((state[target] * 32718) + carry[carryIndex]) / 65535);
        state[target] = mixed;
    }
}
