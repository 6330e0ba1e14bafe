package com.nortatec.app.feiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltanex.base.FYSipManager;
import com.beltanex.sdk.FYCall;
import com.beltanex.sdk.FYClient;
import com.nortatec.R;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.set.activity.SettingMainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nortatec.app.StandIn;

import standin.server.StandInServer;

/** Calls through the in-call screen, once the main frame has connected the calling account at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        // the calling SDK outlives a test in this JVM: begin disconnected, as a new process does
        if (FYClient.instance().isConnected()) {
            FYClient.instance().disconnect();
            // Waits for the disconnect to finish before the new server starts, so the old session
            // cannot reach it.
            waitFor(() -> !FYClient.instance().isConnected());
        }
        // The server starts before login so that login and the later connect reach it.
        server = StandIn.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for login to start its next screen. The company list is then built fresh, as in
        // StandIn.enter.
        next(login);
        next(Robolectric.buildActivity(CommunityListActivity.class).setup().get());
        // The main frame connects the calling account. The static flag clears once it is
        // connected.
        Robolectric.buildActivity(MainFrameActivity.class).setup();
        waitFor(() -> !MainFrameActivity.fyAccountNotConnected);
    }

    @After
    public void stop() {
        // Disconnects only when connected, so a test that never connected does not fail here.
        if (FYClient.instance().isConnected()) {
            FYClient.instance().disconnect();
        }
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 2000 rounds. Each round advances the clock 10 ms and also sleeps 10 ms of wall
        // time.
        for (int i = 0; i < 2000; i++) {
            // time runs on as on a device: the screen's timed messages (hang-up, closing) come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static Intent next(Activity activity) throws Exception {
        // A one-element array lets the lambda hand back the intent.
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // consumes it.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void callAContactMuteSpeakerKeypadAndHangUp() throws Exception {
        Member member = new Member();
        member.setUser_name("李娜");
        member.setFyaccountid("fy102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InCallActivity.class);
        // An outgoing call to fy102. The "member" extra supplies the name the screen shows.
        intent.putExtra("Flag_Incoming", false);
        intent.putExtra("CallNumber", "fy102");
        intent.putExtra("member", member);
        intent.putExtra("CallType", 0);
        InCallActivity call = Robolectric.buildActivity(InCallActivity.class, intent).setup().get();
        assertEquals("李娜", ((TextView) call.findViewById(R.id.tv_display_name)).getText().toString());

        View timer = call.findViewById(R.id.ch_call_duration);
        // Waits for the call timer to show. By then the server must hold the call record.
        waitFor(() -> timer.getVisibility() == View.VISIBLE);
        assertEquals("fy102", server.store().find("fycalls", "callee", "fy102").getString("callee"));

        call.findViewById(R.id.toggle_mute).performClick();
        assertTrue(FYCall.instance().isMuted());
        call.findViewById(R.id.toggle_speaker).performClick();
        assertTrue(FYCall.instance().isSpeakerEnabled());
        call.findViewById(R.id.toggle_dialpad).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.dialPad).getVisibility());
        call.findViewById(R.id.button8).performClick();
        // endsWith, because the core outlives a test and may still hold digits sent earlier.
        assertTrue(FYSipManager.getCore().getSentDtmf().endsWith("8"));

        call.findViewById(R.id.btn_hangup).performClick();
        waitFor(call::isFinishing);
        assertFalse(FYCall.instance().isInCall());
    }

    @Test
    public void anIncomingCallOpensTheScreenAndIsAnsweredOrRejected() throws Exception {
        // The core receives a call from fy102.
        FYSipManager.getCore().receiveCall("\"fy102\" <sip:10102@127.0.0.1>");
        Intent[] incoming = new Intent[1];
        // Other started activities are skipped. Each poll consumes one intent until the in-call
        // screen's turns up.
        waitFor(() -> (incoming[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && InCallActivity.class.getName().equals(incoming[0].getComponent().getClassName()));
        assertTrue(incoming[0].getBooleanExtra("Flag_Incoming", false));
        // The captured intent is used to build the screen, because the host does not launch it.
        InCallActivity call = Robolectric.buildActivity(InCallActivity.class, incoming[0]).setup().get();
        assertEquals(View.VISIBLE, call.findViewById(R.id.panel_incoming_bottom).getVisibility());
        call.findViewById(R.id.btn_connect).performClick();
        waitFor(() -> call.findViewById(R.id.panel_call_bottom).getVisibility() == View.VISIBLE);
        assertTrue(FYCall.instance().isInCall());
        call.findViewById(R.id.btn_hangup).performClick();
        waitFor(call::isFinishing);

        FYSipManager.getCore().receiveCall("\"fy103\" <sip:10103@127.0.0.1>");
        waitFor(() -> (incoming[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && InCallActivity.class.getName().equals(incoming[0].getComponent().getClassName()));
        InCallActivity rejected = Robolectric.buildActivity(InCallActivity.class, incoming[0]).setup().get();
        rejected.findViewById(R.id.btn_refuse).performClick();
        // After refusing, the core must hold no calls at all.
        waitFor(() -> FYSipManager.getCore().getCalls().length == 0);
        assertFalse(FYCall.instance().isInCall());
    }

    @Test
    public void callSettingsAreKeptAndLogoutDisconnectsTheAccount() throws Exception {
        Activity settings = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        // Recording is off by default.
        assertFalse(com.nortatec.app.feiyun.setting.CallSettings.getIsRecord(settings));
        settings.findViewById(R.id.hv_setting_record).performClick();
        settings.findViewById(R.id.hv_setting_show_number).performClick();
        assertTrue(com.nortatec.app.feiyun.setting.CallSettings.getIsRecord(settings));
        assertTrue(com.nortatec.app.feiyun.setting.CallSettings.getIsShowNumber(settings));

        SettingMainActivity main = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        main.findViewById(R.id.logout_btn).performClick();
        // Logout must set the static flag, disconnect the account and mark the member offline at
        // the server.
        waitFor(() -> MainFrameActivity.fyAccountNotConnected);
        assertFalse(FYClient.instance().isConnected());
        waitFor(() -> "0".equals(server.store().find("members", "fyaccountid", "fy101").getString("fyonline")));
    }
}
