/*
 * Handles the click and delete broadcasts that QkyBaiduPushReceiver.showMyNotification attaches to
 * its notification, using the same action strings. On any broadcast it clears the app's
 * notifications and resets the shared unread counter. On a click it checks whether an app task is
 * running and whether the front screen is the login or company list. With the app running, the
 * JSON "type" in the "customerString" extra picks the information, main frame or sign-in screen,
 * or a toast if login or company choice is pending. Otherwise the launcher is started.
 */
package com.nortatec.app.baidu;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.launcher.LauncherActivity;
import com.nortatec.app.modules.office.notice.activity.InformationActivity;
import com.nortatec.app.modules.office.sign.activity.SignInMainActivity;

import java.util.List;

public class QkyBaiduCustomerReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // This runs before the action is checked, so click, delete and any other action all clear
        // every app notification. The merged count restarts at 0, and the next arrival shows a
        // single-message notification again.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        QkyBaiduPushReceiver.unreadCount = 0;
        String action = intent.getAction();
        String customerString = intent.getStringExtra("customerString");

        if ("com.nortatec.baidu.android.pushservice.action.notification.CLICK".equals(action)) {
            boolean isAppAlive = false;
            boolean isLogin = false;
            boolean isSelectCompany = false;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The app counts as alive only if one of up to 100 tasks has both its top and its base
            // activity in package "com.nortatec".
            List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : appTask) {
                if (task.topActivity.getPackageName().equals("com.nortatec") && task.baseActivity.getPackageName().equals("com.nortatec")) {
                    isAppAlive = true;
                    break;
                }
            }

            // Only the front task is inspected. If the list is empty, both flags stay false.
            List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);

            // In every branch below, isLogin is tested before isSelectCompany. The two cannot both
            // be true, since they compare the same top class name.
            if (!taskInfos.isEmpty() && "com.nortatec.app.login.LoginActivity".equals(taskInfos.get(0).topActivity.getClassName())) {
                isLogin = true;
            }

            if (!taskInfos.isEmpty() && "com.nortatec.app.frame.activity.CommunityListActivity".equals(taskInfos.get(0).topActivity.getClassName())) {
                isSelectCompany = true;
            }


            if (isAppAlive) {

                // An empty or missing extra opens the information screen with "notice" set, the
                // same as the default case. No login or company check is made here.
                if (!TextUtils.isEmpty(customerString)) {
                    // fastjson's getIntValue gives 0 when "type" is absent, and 0 falls to the
                    // default case below.
                    int type = JSON.parseObject(customerString).getIntValue("type");

                    // Each case except 101 checks login, then company selection, and otherwise
                    // starts a screen. For example, type 9 while CommunityListActivity is in front
                    // shows pls_select_company and starts nothing.
                    switch (type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 10:
                        case 11:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            if (isLogin) {
                                AbToastUtil.showToast(context, R.string.pls_login);
                            } else if (isSelectCompany) {
                                AbToastUtil.showToast(context, R.string.pls_select_company);
                            } else {
                                Intent messageIntent = new Intent(context, InformationActivity.class);
                                messageIntent.putExtra("notice", true);
                                // NEW_TASK is needed because a receiver's context is not an
                                // activity. CLEAR_TOP brings an existing instance forward and
                                // finishes the activities above it.
                                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(messageIntent);
                            }

                            break;

                        // Types 7 to 9 go to the main frame with extra "index" 1 instead of the
                        // information screen.
                        case 7:
                        case 8:
                        case 9:
                            if (isLogin) {
                                AbToastUtil.showToast(context, R.string.pls_login);
                            } else if (isSelectCompany) {
                                AbToastUtil.showToast(context, R.string.pls_select_company);
                            } else {
                                Intent messageIntent = new Intent(context, MainFrameActivity.class);
                                messageIntent.putExtra("index", 1);
                                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(messageIntent);
                            }

                            break;

                        case 12:
                            if (isLogin) {
                                AbToastUtil.showToast(context, R.string.pls_login);
                            } else if (isSelectCompany) {
                                AbToastUtil.showToast(context, R.string.pls_select_company);
                            } else {
                                Intent messageIntent = new Intent(context, SignInMainActivity.class);
                                messageIntent.putExtra("notice", true);
                                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(messageIntent);
                            }

                            break;

                        // Type 101 does nothing on click; its effect happens on arrival in
                        // QkyBaiduPushReceiver.
                        case 101:
                            break;

                        // Covers every type not listed, including 0 from a missing "type", and
                        // routes it like the information types.
                        default:
                            if (isLogin) {
                                AbToastUtil.showToast(context, R.string.pls_login);
                            } else if (isSelectCompany) {
                                AbToastUtil.showToast(context, R.string.pls_select_company);
                            } else {
                                Intent messageIntent = new Intent(context, InformationActivity.class);
                                messageIntent.putExtra("notice", true);
                                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(messageIntent);
                            }

                            break;
                    }
                } else {
                    Intent messageIntent = new Intent(context, InformationActivity.class);
                    messageIntent.putExtra("notice", true);
                    messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(messageIntent);
                }

            } else {
                // When no app task is found, the launcher is started with no login or company
                // check. Type 12 omits the "notice" extra; every other case sets it.
                if (!TextUtils.isEmpty(customerString)) {
                    int type = JSON.parseObject(customerString).getIntValue("type");

                    if (12 == type) {
                        Intent messageIntent = new Intent(context, LauncherActivity.class);
                        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(messageIntent);
                    } else {
                        Intent messageIntent = new Intent(context, LauncherActivity.class);
                        messageIntent.putExtra("notice", true);
                        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(messageIntent);
                    }
                } else {
                    Intent messageIntent = new Intent(context, LauncherActivity.class);
                    messageIntent.putExtra("notice", true);
                    messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(messageIntent);
                }
            }

        } else if ("com.nortatec.baidu.android.pushservice.action.notification.DELETE".equals(action)) {
        }
    }
}
