/*
 * Stand-in for the Baidu push service's PushManager, with no push service behind it: startWork
 * answers at once with a bind broadcast (PushMessageReceiver.ACTION_RECEIVE, METHOD_BIND) to the
 * app's push receiver, with error 0 and a channel id made from the package name, or an error when
 * no api key is given; stopWork only remembers that push is off.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PushManager {

    /** The answer to a bind without an api key. */
    public static final int ERROR_NO_API_KEY = 10002;

    private static boolean working;

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        bind.setPackage(context.getPackageName());
        bind.putExtra("method", PushMessageReceiver.METHOD_BIND);
        bind.putExtra("error_code", TextUtils.isEmpty(apiKey) ? ERROR_NO_API_KEY : 0);
        bind.putExtra("appid", apiKey);
        bind.putExtra("user_id", "push-user");
        bind.putExtra("channel_id", "channel-" + context.getPackageName());
        bind.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(bind);
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }
}
