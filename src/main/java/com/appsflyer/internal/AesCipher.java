/*
 * Builds the AES lookup tables once, when the class loads, and uses them to produce a decryption
 * key schedule from a 16-byte key. expandKey runs the standard key expansion into (rounds + 1) * 4
 * big-endian words and then passes them to toDecryptionKeys. That method reverses the round order
 * and applies inverse MixColumns to the inner round keys. t0 to t3 are the same table, each
 * rotated by one more byte, and fold InvSubBytes and InvMixColumns into one lookup: t0[sBox[x]] is
 * the inverse-MixColumns column of x. splitIntoBitPairs is a separate helper that shares no state
 * with the rest.
 */
package com.appsflyer.internal;

public final class AesCipher {
    private static byte[] sBox = new byte[256];
    public static final byte[] inverseSBox = new byte[256];
    public static final int[] t0 = new int[256];
    public static final int[] t1 = new int[256];
    public static final int[] t2 = new int[256];
    public static final int[] t3 = new int[256];
    private static int[] rcon = new int[10];

    static {
        // b walks every nonzero field element starting from 3, while b2 stays its multiplicative
        // inverse. sBox[b] is therefore the affine transform of b's inverse. The loop covers 255
        // elements and ends when b returns to 1, so 0 has to be set by hand.
        byte b = 1;
        byte b2 = 1;
        // b is multiplied by 3 and b2 divided by 3 in GF(2^8) until b comes back to 1
        while (true) {
            b = (byte) ((b << 1) ^ b ^ (((b & 128) != 0 ? (byte) 1 : (byte) 0) * 27));
            b2 = (byte) (b2 ^ (b2 << 1));
            b2 = (byte) (b2 ^ (b2 << 2));
            b2 = (byte) (b2 ^ (b2 << 4));
            b2 = (byte) (b2 ^ (((b2 & 128) != 0 ? (byte) 1 : (byte) 0) * 9));
            int index = b & 255;
            int inverse = b2 & 255;
            sBox[index] = (byte) ((((((b2 ^ 99) ^ ((inverse << 1) | (inverse >> 7))) ^ ((inverse << 2) | (inverse >> 6))) ^ ((inverse << 3) | (inverse >> 5))) ^ ((inverse << 4) | (inverse >> 4))) & 255);
            if (index == 1) {
                sBox[0] = (byte) 99;
                // The inverse S-box is filled in the same pass, so inverseSBox[sBox[x]] == x for
                // every x.
                for (int x = 0; x < 256; x++) {
                    int s = sBox[x] & 255;
                    inverseSBox[s] = (byte) x;
                    int x2 = x << 1;
                    if (x2 >= 256) {
                        // 283 is the field polynomial, so this reduces a doubling that overflows 8
                        // bits, e.g. 128 << 1 = 256 ^ 283 = 27.
                        x2 ^= 283;
                    }
                    int x4 = x2 << 1;
                    if (x4 >= 256) {
                        x4 ^= 283;
                    }
                    int x8 = x4 << 1;
                    if (x8 >= 256) {
                        x8 ^= 283;
                    }
                    int x9 = x8 ^ x;
                    // inverse MixColumns column (14, 9, 13, 11) * x
                    int word = ((x2 ^ (x4 ^ x8)) << 24) | (x9 << 16) | ((x9 ^ x4) << 8) | (x9 ^ x2);
                    t0[s] = word;
                    t1[s] = (word >>> 8) | (word << 24);
                    t2[s] = (word >>> 16) | (word << 16);
                    t3[s] = (word << 8) | (word >>> 24);
                }
                // Each round constant sits in the top byte: 1, 2, 4 and so on up to 128, then 27
                // and 54. Only ten exist, so expandKey accepts at most 10 rounds.
                rcon[0] = 16777216;
                int r = 1;
                for (int k = 1; k < 10; k++) {
                    r <<= 1;
                    if (r >= 256) {
                        r ^= 283;
                    }
                    rcon[k] = r << 24;
                }
                break;
            }
        }
    }

    /**
     * The key argument is only checked for length. For rounds = 10, the first four words come from
     * the final round key at index 40. The middle nine keys are read going down from 36 to 4, and
     * the last four come from index 0.
     */
    private static int[] toDecryptionKeys(byte[] key, int[] encryptionKeys, int rounds) throws IllegalArgumentException {
        if (key.length == 16) {
            int out = 4;
            int[] decryptionKeys = new int[(rounds + 1) * 4];
            int in = rounds * 4;
            decryptionKeys[0] = encryptionKeys[in];
            decryptionKeys[1] = encryptionKeys[in + 1];
            decryptionKeys[2] = encryptionKeys[in + 2];
            decryptionKeys[3] = encryptionKeys[in + 3];
            in -= 4;
            // round keys are taken in reverse order and run through inverse MixColumns
            for (int round = 1; round < rounds; round++) {
                int word = encryptionKeys[in];
                // Indexing t0 through sBox cancels the table's built-in inverse S-box, so each
                // round-key byte gets only inverse MixColumns.
                decryptionKeys[out] = (((t0[sBox[word >>> 24] & 255] ^ t1[sBox[(word >>> 16) & 255] & 255]) ^ t2[sBox[(word >>> 8) & 255] & 255]) ^ t3[sBox[word & 255] & 255]);
                word = encryptionKeys[in + 1];
                decryptionKeys[out + 1] = (((t0[sBox[word >>> 24] & 255] ^ t1[sBox[(word >>> 16) & 255] & 255]) ^ t2[sBox[(word >>> 8) & 255] & 255]) ^ t3[sBox[word & 255] & 255]);
                word = encryptionKeys[in + 2];
                decryptionKeys[out + 2] = (((t0[sBox[word >>> 24] & 255] ^ t1[sBox[(word >>> 16) & 255] & 255]) ^ t2[sBox[(word >>> 8) & 255] & 255]) ^ t3[sBox[word & 255] & 255]);
                word = encryptionKeys[in + 3];
                decryptionKeys[out + 3] = (((t0[sBox[word >>> 24] & 255] ^ t1[sBox[(word >>> 16) & 255] & 255]) ^ t2[sBox[(word >>> 8) & 255] & 255]) ^ t3[sBox[word & 255] & 255]);
                in -= 4;
                out += 4;
            }
            decryptionKeys[out] = encryptionKeys[in];
            decryptionKeys[out + 1] = encryptionKeys[in + 1];
            decryptionKeys[out + 2] = encryptionKeys[in + 2];
            decryptionKeys[out + 3] = encryptionKeys[in + 3];
            return decryptionKeys;
        }
        throw new IllegalArgumentException();
    }

    public static int[] expandKey(byte[] key, int rounds) throws IllegalArgumentException {
        if (key.length == 16) {
            int[] words = new int[((rounds + 1) * 4)];
            int offset = 0;
            for (int w = 0; w < 4; w++) {
                // The sign extension of key[offset] is shifted out; the other bytes are masked to
                // 0..255.
                words[w] = (key[offset] << 24) | ((key[offset + 1] & 255) << 16) | ((key[offset + 2] & 255) << 8) | (key[offset + 3] & 255);
                offset += 4;
            }
            int countdown = 0;
            int rconIndex = 0;
            for (int w = 4; w < words.length; w++) {
                int temp = words[w - 1];
                // every fourth word: RotWord, SubWord and the round constant
                if (countdown == 0) {
                    // This rotates the word left by one byte before substitution. For example,
                    // bytes (a, b, c, d) become (S(b), S(c), S(d), S(a)).
                    temp = ((((sBox[(temp >>> 16) & 255] << 24) | ((sBox[(temp >>> 8) & 255] & 255) << 16)) | ((sBox[temp & 255] & 255) << 8)) | (sBox[temp >>> 24] & 255)) ^ rcon[rconIndex];
                    rconIndex++;
                    countdown = 4;
                }
                words[w] = temp ^ words[w - 4];
                countdown--;
            }
            // The caller gets the reversed decryption schedule, not the encryption words.
            return toDecryptionKeys(key, words, rounds);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Each byte, lowest first, becomes its four 2-bit fields, lowest bits first: 0x1B gives {3, 2,
     * 1, 0}.
     */
    public static byte[][] splitIntoBitPairs(int i) {
        byte[][] pairs = new byte[4][];
        for (int i2 = 0; i2 < 4; i2++) {
            int i3 = i >>> (i2 << 3);
            pairs[i2] = new byte[]{(byte) (i3 & 3), (byte) ((i3 >> 2) & 3), (byte) ((i3 >> 4) & 3), (byte) ((i3 >> 6) & 3)};
        }
        return pairs;
    }
}
