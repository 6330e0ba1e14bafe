package com.milanix.sdk;

import android.util.Base64;

/**
 * Encodes the app key for the register request, as the bundle id beside it is encoded.
 */
final class KeyEncoder {

    static String ecode(byte[] key) {
        // NO_WRAP keeps the output on one line, with no newline every 76 characters, so it fits a
        // single request field.
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
