/*
 * Encodes bytes to standard Base64 text with "=" padding, using character tables filled once in
 * the static block. Every 3 input bytes become 4 characters; a trailing 1 or 2 bytes become 2 or 3
 * characters plus padding.
 */
package com.beltanex.sdk.util;

public final class Base64Encoder {
    private static char padChar;
    private static char[] encodeTable;
    /**
     * Maps character codes below 128 to their 6-bit value, with -1 for each code outside the
     * alphabet.
     */
    private static byte[] decodeTable;

    static {
        Base64Encoder.padChar = '=';
        Base64Encoder.decodeTable = new byte[128];
        Base64Encoder.encodeTable = new char[64];

        int i = 0;
        while (i < 128) {
            Base64Encoder.decodeTable[i] = -1;
            ++i;
        }

        // Assigns 'A' to 'Z' the values 0 to 25, then below 'a' to 'z' 26 to 51 and '0' to '9' 52
        // to 61, then '+' and '/' 62 and 63.
        i = 90;
        while (i >= 65) {
            Base64Encoder.decodeTable[i] = (byte) (i - 65);
            --i;
        }

        i = 122;
        while (i >= 97) {
            Base64Encoder.decodeTable[i] = (byte) (i - 97 + 26);
            --i;
        }

        i = 57;
        while (i >= 48) {
            Base64Encoder.decodeTable[i] = (byte) (i - 48 + 52);
            --i;
        }

        Base64Encoder.decodeTable[43] = 62;
        Base64Encoder.decodeTable[47] = 63;

        // The encode table is the inverse: index 0 to 63 gives the alphabet character in the same
        // order.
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

    /**
     * Returns null for null input and "" for an empty array. The output has 4 characters per
     * started 3-byte group, e.g. 5 bytes are 40 bits, one full group with 16 bits left, so 8
     * characters.
     */
    public static String encode(final byte[] bytes) {
        String result;
        if (bytes == null) {
            result = null;
        } else {
            final int bitCount = bytes.length * 8;
            if (bitCount == 0) {
                result = "";
            } else {
                final int remainderBits = bitCount % 24;
                final int groupCount = bitCount / 24;
                final char[] chars = new char[(remainderBits != 0) ? ((groupCount + 1) * 4) : (groupCount * 4)];
                int group = 0;
                int pos = 0;
                // Each full group first, second, third gives four 6-bit indexes: the top 6 bits of first; the low
                // 2 of first with the top 4 of second; the low 4 of second with the top 2 of third; the low 6 of
                // third.
                while (group < groupCount) {
                    final int secondPos = pos + 1;
                    final byte first = bytes[pos];
                    final int thirdPos = secondPos + 1;
                    final byte second = bytes[secondPos];
                    pos = thirdPos + 1;
                    final byte third = bytes[thirdPos];
                    final byte secondLow4 = (byte) (second & 0xF);
                    final byte firstLow2 = (byte) (first & 0x3);
                    byte firstHigh6;
                    // Java shifts a negative byte with sign extension, so the XOR clears the
                    // copied sign bits; e.g. 0xF0 is -16, -16 >> 2 is -4, and -4 ^ 0xC0 cast to
                    // byte is 60, the true top six bits of 0xF0. The second and third bytes use
                    // the same fix with 0xF0 and 0xFC.
                    if ((first & 0xFFFFFF80) == 0x0) {
                        firstHigh6 = (byte) (first >> 2);
                    } else {
                        firstHigh6 = (byte) (first >> 2 ^ 0xC0);
                    }
                    byte secondHigh4;
                    if ((second & 0xFFFFFF80) == 0x0) {
                        secondHigh4 = (byte) (second >> 4);
                    } else {
                        secondHigh4 = (byte) (second >> 4 ^ 0xF0);
                    }
                    byte thirdHigh2;
                    if ((third & 0xFFFFFF80) == 0x0) {
                        thirdHigh2 = (byte) (third >> 6);
                    } else {
                        thirdHigh2 = (byte) (third >> 6 ^ 0xFC);
                    }
                    // Worked group: "Man" is 0x4D 0x61 0x6E, giving indexes 19, 22, 5 and 46, so
                    // "TWFu".
                    final int out0 = group * 4;
                    final int out1 = out0 + 1;
                    chars[out0] = Base64Encoder.encodeTable[firstHigh6];
                    final int out2 = out1 + 1;
                    chars[out1] = Base64Encoder.encodeTable[secondHigh4 | firstLow2 << 4];
                    final int out3 = out2 + 1;
                    chars[out2] = Base64Encoder.encodeTable[thirdHigh2 | secondLow4 << 2];
                    chars[out3] = Base64Encoder.encodeTable[third & 0x3F];
                    ++group;
                }
                // One leftover byte gives two characters and two pad characters, e.g. 0x4D gives
                // indexes 19 and 16, so "TQ==".
                if (remainderBits == 8) {
                    final byte last = bytes[pos];
                    final byte lastLow2 = (byte) (last & 0x3);
                    byte lastHigh6;
                    if ((last & 0xFFFFFF80) == 0x0) {
                        lastHigh6 = (byte) (last >> 2);
                    } else {
                        lastHigh6 = (byte) (last >> 2 ^ 0xC0);
                    }
                    final int out0 = group * 4;
                    final int out1 = out0 + 1;
                    chars[out0] = Base64Encoder.encodeTable[lastHigh6];
                    chars[out1] = Base64Encoder.encodeTable[lastLow2 << 4];
                    final int out2 = out1 + 1;
                    chars[out2] = Base64Encoder.padChar;
                    final int out3 = out2 + 1;
                    chars[out3] = Base64Encoder.padChar;
                } else if (remainderBits == 16) {
                    final byte first = bytes[pos];
                    final int secondPos = pos + 1;
                    final byte second = bytes[secondPos];
                    final byte secondLow4 = (byte) (second & 0xF);
                    final byte firstLow2 = (byte) (first & 0x3);
                    byte firstHigh6;
                    if ((first & 0xFFFFFF80) == 0x0) {
                        firstHigh6 = (byte) (first >> 2);
                    } else {
                        firstHigh6 = (byte) (first >> 2 ^ 0xC0);
                    }
                    byte secondHigh4;
                    if ((second & 0xFFFFFF80) == 0x0) {
                        secondHigh4 = (byte) (second >> 4);
                    } else {
                        secondHigh4 = (byte) (second >> 4 ^ 0xF0);
                    }
                    final int out0 = group * 4;
                    final int out1 = out0 + 1;
                    chars[out0] = Base64Encoder.encodeTable[firstHigh6];
                    final int out2 = out1 + 1;
                    chars[out1] = Base64Encoder.encodeTable[secondHigh4 | firstLow2 << 4];
                    chars[out2] = Base64Encoder.encodeTable[secondLow4 << 2];
                    final int out3 = out2 + 1;
                    chars[out3] = Base64Encoder.padChar;
                }
                result = new String(chars);
            }
        }
        return result;
    }

}
