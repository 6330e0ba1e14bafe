package com.nortatec.app.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.launcher.LauncherActivity;
import com.nortatec.app.modules.office.sign.activity.SignInMainActivity;
import com.nortatec.app.modules.set.activity.SettingMainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages through the push stand-in's broadcasts, and offline maps from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PushAndOfflineMapTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void message101SwitchesMonitoringOffAndAClickOpensTheRightScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_share", Context.MODE_PRIVATE).edit().putBoolean("track", true).commit();
        Intent message = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
        message.putExtra("message_string", "{\"type\":101,\"forcemonitor\":\"0\"}");
        app.sendBroadcast(message);
        idle();
        assertFalse(app.getSharedPreferences("app_share", Context.MODE_PRIVATE).getBoolean("track", true));
        boolean closed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            closed |= "com.nortatec.NortatecService.FORCE_MONITOR_CLOSE".equals(sent.getAction());
        }
        assertTrue(closed);

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainFrameActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Intent click = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName());
        click.putExtra("title", "签到提醒");
        click.putExtra("custom_content", "{\"type\":12}");
        app.sendBroadcast(click);
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SignInMainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("notice", false));
    }

    @Test
    public void aClickWhileTheAppHasNoTaskOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName());
        click.putExtra("custom_content", "{\"type\":1}");
        app.sendBroadcast(click);
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("notice", false));

        Intent own = new Intent("com.nortatec.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName());
        own.putExtra("customerString", "{\"type\":1}");
        app.sendBroadcast(own);
        idle();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("notice", false));
    }

    @Test
    public void aCityMapIsDownloadedFromTheSettingsAndRemoved() {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        settings.findViewById(R.id.offline_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        OfflineMap offline = Robolectric.buildActivity(OfflineMap.class, intent).setup().get();
        ListView all = (ListView) offline.findViewById(R.id.lv_offline_all);
        ListView local = (ListView) offline.findViewById(R.id.lv_offline_local);
        assertEquals(0, local.getAdapter().getCount());
        all.performItemClick(null, 0, 0);
        idle();
        assertEquals(1, local.getAdapter().getCount());
        local.getAdapter().getView(0, null, local).findViewById(R.id.btn_offline_remove).performClick();
        assertEquals(0, local.getAdapter().getCount());
    }
}
