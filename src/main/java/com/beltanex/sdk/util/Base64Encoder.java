package com.beltanex.sdk.util;

/**
 * Base64 encoder over the A-Z, a-z, 0-9, +, / alphabet with '=' padding.
 */
public final class Base64Encoder {
    private static char padChar;
    private static char[] encodeTable;
    private static byte[] decodeTable;

    static {
        Base64Encoder.padChar = '=';
        // Every ASCII code starts at -1, marking it as not a Base64 character.
        Base64Encoder.decodeTable = new byte[128];
        Base64Encoder.encodeTable = new char[64];

        int i = 0;
        while (i < 128) {
            Base64Encoder.decodeTable[i] = -1;
            ++i;
        }

        // 'A'..'Z' (65..90) map to 0..25, e.g. 'C' (67) to 2.
        i = 90;
        while (i >= 65) {
            Base64Encoder.decodeTable[i] = (byte) (i - 65);
            --i;
        }

        // 'a'..'z' map to 26..51, e.g. 'c' (99) to 99 - 97 + 26 = 28.
        i = 122;
        while (i >= 97) {
            Base64Encoder.decodeTable[i] = (byte) (i - 97 + 26);
            --i;
        }

        // '0'..'9' map to 52..61.
        i = 57;
        while (i >= 48) {
            Base64Encoder.decodeTable[i] = (byte) (i - 48 + 52);
            --i;
        }

        Base64Encoder.decodeTable[43] = 62;
        Base64Encoder.decodeTable[47] = 63;

        // encodeTable is the inverse mapping, index 0..63 to its character.
        i = 0;
        while (i <= 25) {
            Base64Encoder.encodeTable[i] = (char) (65 + i);
            ++i;
        }

        i = 26;
        int j = 0;
        while (i <= 51) {
            Base64Encoder.encodeTable[i] = (char) (97 + j);
            ++i;
            ++j;
        }

        i = 52;
        j = 0;
        while (i <= 61) {
            Base64Encoder.encodeTable[i] = (char) (48 + j);
            ++i;
            ++j;
        }

        Base64Encoder.encodeTable[62] = 43;
        Base64Encoder.encodeTable[63] = 47;
    }

    public static String encode(final byte[] arr) {
        String result;
        if (arr == null) {
            result = null;
        } else {
            // Output is 4 chars per started 3-byte group. E.g. 4 bytes are 32 bits: 32 / 24 = 1
            // full group, remainder 8, so 8 chars. Null input gives null, empty gives "".
            final int n = arr.length * 8;
            if (n == 0) {
                result = "";
            } else {
                final int n2 = n % 24;
                final int n3 = n / 24;
                final char[] array = new char[(n2 != 0) ? ((n3 + 1) * 4) : (n3 * 4)];
                int n4 = 0;
                int n5 = 0;
                // Each full group b, b2, b3 gives four 6-bit indexes: the top 6 bits of b; the low
                // 2 of b with the top 4 of b2; the low 4 of b2 with the top 2 of b3; the low 6 of
                // b3.
                while (n4 < n3) {
                    final int n6 = n5 + 1;
                    final byte b = arr[n5];
                    final int n7 = n6 + 1;
                    final byte b2 = arr[n6];
                    n5 = n7 + 1;
                    final byte b3 = arr[n7];
                    final byte b4 = (byte) (b2 & 0xF);
                    final byte b5 = (byte) (b & 0x3);
                    byte b6;
                    // >> on a negative byte sign-extends, and the XOR clears those bits. E.g.
                    // (byte) 0x80 >> 2 is -32, and -32 ^ 0xC0 cast to byte is 32.
                    if ((b & 0xFFFFFF80) == 0x0) {
                        b6 = (byte) (b >> 2);
                    } else {
                        b6 = (byte) (b >> 2 ^ 0xC0);
                    }
                    byte b7;
                    if ((b2 & 0xFFFFFF80) == 0x0) {
                        b7 = (byte) (b2 >> 4);
                    } else {
                        b7 = (byte) (b2 >> 4 ^ 0xF0);
                    }
                    byte b8;
                    if ((b3 & 0xFFFFFF80) == 0x0) {
                        b8 = (byte) (b3 >> 6);
                    } else {
                        b8 = (byte) (b3 >> 6 ^ 0xFC);
                    }
                    final int n8 = n4 * 4;
                    final int n9 = n8 + 1;
                    array[n8] = Base64Encoder.encodeTable[b6];
                    final int n10 = n9 + 1;
                    array[n9] = Base64Encoder.encodeTable[b7 | b5 << 4];
                    final int n11 = n10 + 1;
                    array[n10] = Base64Encoder.encodeTable[b8 | b4 << 2];
                    array[n11] = Base64Encoder.encodeTable[b3 & 0x3F];
                    ++n4;
                }
                // The remainder can only be 0, 8 or 16 bits. One leftover byte gives two
                // characters and two pads.
                if (n2 == 8) {
                    final byte b9 = arr[n5];
                    final byte b10 = (byte) (b9 & 0x3);
                    byte b11;
                    if ((b9 & 0xFFFFFF80) == 0x0) {
                        b11 = (byte) (b9 >> 2);
                    } else {
                        b11 = (byte) (b9 >> 2 ^ 0xC0);
                    }
                    final int n12 = n4 * 4;
                    final int n13 = n12 + 1;
                    array[n12] = Base64Encoder.encodeTable[b11];
                    array[n13] = Base64Encoder.encodeTable[b10 << 4];
                    final int n14 = n13 + 1;
                    array[n14] = Base64Encoder.padChar;
                    final int n15 = n14 + 1;
                    array[n15] = Base64Encoder.padChar;
                } else if (n2 == 16) {
                    final byte b12 = arr[n5];
                    final int n16 = n5 + 1;
                    final byte b13 = arr[n16];
                    final byte b14 = (byte) (b13 & 0xF);
                    final byte b15 = (byte) (b12 & 0x3);
                    byte b16;
                    if ((b12 & 0xFFFFFF80) == 0x0) {
                        b16 = (byte) (b12 >> 2);
                    } else {
                        b16 = (byte) (b12 >> 2 ^ 0xC0);
                    }
                    byte b17;
                    if ((b13 & 0xFFFFFF80) == 0x0) {
                        b17 = (byte) (b13 >> 4);
                    } else {
                        b17 = (byte) (b13 >> 4 ^ 0xF0);
                    }
                    final int n17 = n4 * 4;
                    final int n18 = n17 + 1;
                    array[n17] = Base64Encoder.encodeTable[b16];
                    final int n19 = n18 + 1;
                    array[n18] = Base64Encoder.encodeTable[b17 | b15 << 4];
                    array[n19] = Base64Encoder.encodeTable[b14 << 2];
                    final int n20 = n19 + 1;
                    array[n20] = Base64Encoder.padChar;
                }
                result = new String(array);
            }
        }
        return result;
    }

}
