/*
 * Stand-in for the Baidu push service's PushManager, with no push service behind it: startWork
 * and stopWork bind nothing and call no receiver; they only remember whether push is on.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static boolean working;

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }
}
