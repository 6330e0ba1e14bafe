package com.beltanex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Hashing, dates and device facts for the SDK's requests and logs.
 */
public final class Digests {

    /**
     * -1 no network, 1 Wi-Fi (or another non-mobile network), 2 2G, 3 3G, 4 4G, 0 an unknown
     * mobile network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not yet connected counts as none (-1), the same as no
        // network.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than mobile reports 1. Only mobile networks reach the subtype
        // table.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // Subtypes not listed here, including any newer than LTE, report 0.
            default:
                return 0;
        }
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Now in the pattern; an empty pattern gives the day, as yyyyMMdd. */
    public static String formatDate(String pattern) {
        // A null or empty pattern gives eight digits, year then month then day.
        String format = TextUtils.isEmpty(pattern) ? "yyyyMMdd" : pattern;
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps digits and names the same on every device.
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    public static String hash(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null text throws NullPointerException.
            byte[] digest = md5.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, so each byte prints as exactly two digits.
                // For example, byte -1 prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these catches only rethrow,
            // unchecked.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device facts sent with each request, as JSON. */
    public static String buildInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("os", "Android " + Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            // Uses the codes of getNetworkType: -1, 0, 1, 2, 3 or 4.
            info.put("netType", getNetworkType(context));
        } catch (JSONException e) {
            // the keys and values above are all valid
        }
        return info.toString();
    }
}
