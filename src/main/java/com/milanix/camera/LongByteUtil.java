/*
 * Converts a long to eight bytes and back, lowest byte first.
 */
package com.milanix.camera;

class LongByteUtil {
    // little-endian: lowest byte first
    public static byte[] LongtobyteArray(long value) {
        byte[] ret = new byte[8];
        for (int i = 0; i < ret.length; i++) {
            // Example: 0x0102 gives {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
            ret[i] = new Long(value & 0xFF).byteValue();
            value = value >> 8;
        }
        return ret;
    }

    public static long byteArrayToLong(byte[] b) {
        // Each byte is masked with 0xff so negative bytes do not set higher bits; b needs at least
        // eight elements.
        return ((long) b[0] & 0xff) | ((long) b[1] & 0xff) << 8 | ((long) b[2] & 0xff) << 16 | ((long) b[3] & 0xff) << 24 | ((long) b[4] & 0xff) << 32 | ((long) b[5] & 0xff) << 40 | ((long) b[6] & 0xff) << 48 | ((long) b[7] & 0xff) << 56;
    }
}
