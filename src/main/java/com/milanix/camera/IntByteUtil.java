package com.milanix.camera;

/**
 * Four-byte big-endian form of an int, as the frame queues store lengths and flags.
 */
final class IntByteUtil {

    static byte[] InttobyteArray(int value) {
        // Each cast keeps the low 8 bits. For example, 258 gives {0, 0, 1, 2}.
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    static int byteArrayToInt(byte[] bytes) {
        // The masks stop bytes above 127 from sign-extending. Only the first four bytes are read.
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }
}
