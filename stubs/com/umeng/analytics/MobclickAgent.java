/*
 * Stand-in for Umeng's MobclickAgent analytics: sends nothing anywhere. Page, session and event
 * calls do nothing; reported errors are written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "reportError: " + error);
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "reportError", error);
    }
}
