/*
 * Stand-in for the Baidu push service's PushMessageReceiver: the callbacks an app's push receiver
 * implements, reached by the stand-in's own broadcasts (the app registers its receiver for them in
 * its manifest):
 *   ACTION_RECEIVE with "method" = METHOD_BIND, "error_code", "appid", "user_id", "channel_id",
 *     "request_id" -> onBind (PushManager.startWork sends it);
 *   ACTION_MESSAGE with "message_string", "custom_content" -> onMessage (a pass-through message);
 *   ACTION_NOTIFICATION_ARRIVED / ACTION_NOTIFICATION_CLICK with "title", "description",
 *     "custom_content" -> onNotificationArrived / onNotificationClicked.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    public static final String METHOD_BIND = "method_bind";

    /**
     * Only bind, pass-through messages and the two notification actions are dispatched here, so
     * this stub never calls onUnbind, onSetTags, onDelTags or onListTags; the real receiver also
     * delivers those results.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action) && METHOD_BIND.equals(intent.getStringExtra("method"))) {
            onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                    intent.getStringExtra("request_id"));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
