package com.milanix.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts sent with each report (ReportManager).
 */
final class DeviceInfo {

    static JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // the keys and values above are all valid
        }
        // Returned as an object, so the caller can add its own keys before sending.
        return info;
    }

    /** "wifi", "mobile" or "none". */
    static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not connected reports "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type except Wi-Fi reports "mobile", including Ethernet and Bluetooth.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
