/*
 * XORs b into each byte whose index bit is set in mask.
 */
package com.appsflyer.internal;

public class ByteMaskXor {
    public static void xorMasked(byte[] data, byte b, long mask) {
        int i;
        for (i = 0; i < data.length; i++) {
            // Java masks shift counts, so index 64 tests bit 0 again.
            if ((mask & (1L << i)) != 0) {
                data[i] = (byte) (data[i] ^ b);
            }
        }
    }
}
