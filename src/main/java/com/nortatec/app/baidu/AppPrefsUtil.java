/*
 * Static helpers for app settings: they read a stored start coordinate from the "app_share" file,
 * read and write a log string in the default preferences, look up a manifest meta-data value, and
 * split comma-separated text into a list. The methods share no state of their own. getLogText and
 * setLogText use the same "log_text" key, so the first reads back what the second committed.
 */
package com.nortatec.app.baidu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class AppPrefsUtil {

    public static String defaultText = "";

    /**
     * Returns null unless both stored floats are nonzero. A missing key reads as 0, so an unset
     * location gives null, and so does any point whose latitude or longitude is exactly 0.
     */
    public static LatLng getDefaultLatLng(Context mContext) {
        SharedPreferences share = mContext.getSharedPreferences("app_share", Context.MODE_PRIVATE);
        float latitude = share.getFloat("firstLat", 0);
        float longitude = share.getFloat("firstLon", 0);
        LatLng latng = null;
        if (0 != latitude && 0 != longitude) {
            latng = new LatLng(latitude, longitude);
        }
        return latng;
    }

    public static String getLogText(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
    }

    /**
     * Returns null for a null context or key, an unknown package, an absent meta-data bundle or a
     * missing key. The NameNotFoundException is swallowed, so callers only ever see null for any
     * failure.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return apiKey;
    }

    /**
     * Splits on every comma and keeps empty pieces, with no trimming: "a,,b" gives ["a", "", "b"]
     * and "a," gives ["a", ""]. Null or empty input gives null rather than an empty list.
     */
    public static List<String> getTagsList(String originalText) {

        if (originalText == null || originalText.equals("")) {
            return null;
        }
        List<String> tags = new ArrayList<String>();
        int indexOfComma = originalText.indexOf(',');
        String tag;
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma);
            tags.add(tag);

            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
        }

        // The remainder after the last comma, or the whole string when there is no comma, is
        // always added as the final tag.
        tags.add(originalText);
        return tags;
    }

    public static void setLogText(Context context, String text) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("log_text", text);
        // commit writes synchronously, so a following getLogText already sees the new value.
        editor.commit();
    }
}
