package com.appsflyer.internal;

public final class CharPermuter {
    public static char[] permute(long mask, char[] chars) {
        char[] permuted = new char[chars.length];
        int i = 0;
        int front = 0;
        int back = 4;
        // up to four chars selected by the mask go to the front, the rest follow from index 4
        while (i < chars.length) {
            // With four or fewer chars every one goes to the front, so the order is unchanged.
            if (((mask >>> i) & 1) == 1 && front < 4 || back >= chars.length) {
                permuted[front] = chars[i];
                front++;
            } else {
                permuted[back] = chars[i];
                back++;
            }
            i++;
        }
        return permuted;
    }
}
