package com.nortatec.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.service.GetMemberService;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.model.contacts.Member;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.StandInServer;

/** The background services, as the main frame, the boot and the screens start them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private StandInServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // a company that forces monitoring, working round the clock so that now is inside its hours
        server.store().find("companies", "listid", "101").put("forcemonitor", "1");
        JSONObject hours = server.store().find("signsettings", "listid", "101");
        hours.put("starttime", "00:00");
        hours.put("endtime", "23:59");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in as 张伟 through the login and company screens. */
    private static void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.next(login);
        StandIn.next(Robolectric.buildActivity(CommunityListActivity.class).setup().get());
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<String>();
        // Each call takes one started service off the queue, so a second call right after returns
        // an empty list.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void theMainFrameAndTheBootStartTheServices() throws Exception {
        login();
        app.getSharedPreferences("app_share", 0).edit().putBoolean("track", true).commit();
        // Drops the services started during login, so only those the frame starts are counted.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(MainFrameActivity.class).setup();
        List<String> started = startedServices();
        assertTrue(started.contains(NortatecService.class.getName()));
        assertTrue(started.contains(LocationService.class.getName()));
        assertTrue(started.contains(GetMemberService.class.getName()));
        assertTrue(started.contains(QkyLocationService.class.getName()));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StandIn.settle();
        // The queue was drained above, so the next started service can only come from the boot
        // broadcast.
        assertEquals(NortatecService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Near the office Wi-Fi inside the sign window, once the place is known, the sign timer checks in. */
    @Test
    public void nortatecServiceTimersCheckTodaysSignInAndUploadTheTrackInsideTheWindow() throws Exception {
        ScanResult office = new ScanResult();
        office.SSID = "HengYuan-Office";
        office.BSSID = "00:11:22:33:44:55";
        // The scan results are set before login and before the service starts.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(office));
        login();
        NortatecService service = Robolectric.buildService(NortatecService.class).create().startCommand(0, 1).get();
        StandIn.settle();
        // The value comes from the 00:00 start time written in start().
        assertEquals("00:00", service.prefs.getString("ActiveStartTime", null));

        new SignTimerTask(service).run();
        StandIn.settle();
        // The first run finds no check-in yet for today.
        assertEquals(0, service.todaySignin.getList().size());
        app.sendBroadcast(new Intent("com.nortatec.NortatecService.STOP_AUTO_SIGN"));
        StandIn.settle();
        // The stop broadcast clears today's sign-in state.
        assertNull(service.todaySignin);

        // Two runs are needed: the first only starts locating, the second uploads.
        new TrackTimerTask(service).run();   // inside the window: locating starts
        StandIn.settle();
        new TrackTimerTask(service).run();   // the fix is uploaded
        StandIn.settle();
        JSONObject point = server.store().find("tracks", "ids", "101");
        assertEquals("30.5", point.getString("lat"));

        new SignTimerTask(service).run();
        StandIn.settle();
        // Only after the track fix does the sign timer store a check-in, exactly one for member
        // 101.
        assertEquals(1, server.store().where("signins", "ids", "101").size());
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read under id 10001.
        assertEquals(app.getString(R.string.auto_sign_success),
                shadowOf(shadowOf(notices).getNotification(10001)).getContentTitle().toString());
    }

    @Test
    public void qkyLocationServiceOpensTheTrackInsideTheWindowUntilTold() throws Exception {
        login();
        QkyLocationService service = Robolectric.buildService(QkyLocationService.class).create().startCommand(0, 1).get();
        StandIn.settle();
        new LocationTimerTask(service).run();
        StandIn.settle();
        SharedPreferences prefs = app.getSharedPreferences("app_share", 0);
        assertTrue(prefs.getBoolean("track", false));
        // Every broadcast sent is kept by the shadow, so this finds the open-track broadcast
        // whenever it was sent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.nortatec.NortatecService.OPEN_TRACK_RECEIVER".equals(i.getAction())));
        app.sendBroadcast(new Intent("com.nortatec.QkyLocationService.UPDATE_TRACK_STATE"));
        StandIn.settle();
        // The default of true makes the check fail if the key is missing instead of set to false.
        assertFalse(prefs.getBoolean("track", true));
    }

    @Test
    public void locationServiceKeepsTheFirstFixAndStops() throws Exception {
        // This service runs without a login.
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        StandIn.settle();
        // The default of 0 fails the check when nothing was stored.
        assertEquals(30.5f, app.getSharedPreferences("app_share", 0).getFloat("firstLat", 0), 0.001f);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void getMemberServiceRefreshesTheMembersUntilStopped() throws Exception {
        login();
        // The map is emptied first, so the size counts only members the service loaded.
        QKYApplication.getInstance().setmMemberMap(new HashMap<String, Member>());
        GetMemberService service = Robolectric.buildService(GetMemberService.class).create().startCommand(0, 1).get();
        // At most five settles, stopping once 8 members are loaded.
        for (int i = 0; i < 5 && QKYApplication.getInstance().getmMemberMap().size() < 8; i++) {
            StandIn.settle();
        }
        assertEquals("李娜", QKYApplication.getInstance().getmMemberMap().get("102").getUser_name());
        // The "AAAAA" broadcast with cmd 0 makes the service stop itself.
        app.sendBroadcast(new Intent("AAAAA").putExtra("cmd", 0));
        StandIn.settle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fileDownLoadServiceDownloadsForItsClient() throws Exception {
        File dir = new File(app.getFilesDir(), "CloudFile/disk");
        Intent intent = new Intent(app, FileDownLoadService.class).putExtra("fileUrl", QKYHttpConfig.siteUrl + "download/nortatec.apk")
                .putExtra("filename", "nortatec.apk").putExtra("filepath", dir.getPath());
        FileDownLoadService service = Robolectric.buildService(FileDownLoadService.class, intent).create().get();
        Messenger messenger = new Messenger(service.onBind(intent));
        final List<Integer> replies = new ArrayList<Integer>();
        // A message with what 0 registers replyTo as the client that gets the replies.
        Message register = Message.obtain(null, 0);
        // The handler is on the main looper, so replies arrive as settling runs that looper.
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        });
        messenger.send(register);
        StandIn.settle();
        // The first reply must be 3 and the last 2; the file must also be non-empty.
        assertEquals(3, (int) replies.get(0));
        assertEquals(2, (int) replies.get(replies.size() - 1));
        assertTrue(new File(dir, "nortatec.apk").length() > 0);
    }

    /** Nothing in the program starts AndFixService; started with a patch's address it fetches it for the patch manager. */
    @Test
    public void andFixServiceFetchesAPatchAndStops() throws Exception {
        // Storage is marked mounted before the service is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app, AndFixService.class).putExtra("patchurl", QKYHttpConfig.siteUrl + "download/nortatec.apk")
                .putExtra("patchVersion", "2");
        AndFixService service = Robolectric.buildService(AndFixService.class, intent).create().startCommand(0, 1).get();
        // At most five settles, stopping once the service has stopped itself.
        for (int i = 0; i < 5 && !shadowOf(service).isStoppedBySelf(); i++) {
            StandIn.settle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(new File(service.patchDir, service.patchFileName).length() > 0);
    }
}
