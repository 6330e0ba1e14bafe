package com.beltanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beltanex.base.FYSipManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** The calling SDK signs in at the platform stand-in, probes its SIP server, registers and calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallingAccountTest {

    private StandInServer server;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty("nortatec.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void connectsThenCallsAnotherAccountAndHangsUp() throws Exception {
        final FYClient client = FYClient.instance();
        client.init(RuntimeEnvironment.getApplication(), "test", false);
        FYClient.addListener(new FYClientListener() {
            @Override
            public void onConnectionSuccessful() {
                events.add("connected");
            }

            @Override
            public void onConnectionFailed(FYError error) {
                events.add("failed " + error.code + (error.subCode == 0 ? "" : "/" + error.subCode));
            }
        });
        client.connect("fyapp-101", "fytoken-101", "fy101", "wrong");
        waitFor(() -> !events.isEmpty());
        assertEquals("failed 301201", events.get(0));

        events.clear();
        client.connect("fyapp-101", "fytoken-101", "fy101", "fypwd-101");
        waitFor(() -> !events.isEmpty());
        assertEquals("connected", events.get(0));
        assertTrue(client.isConnected());
        // the second connect took the first one's network receiver down before registering its own
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof NetworkChangeReceiver).count());
        // the SIP account signs in with the password the platform gave
        assertEquals("sip-fypwd-101", FYSipManager.getCore().findAuthInfo(client.phoneId, null, null).getPassword());

        FYCall.addListener(new FYCallListener() {
            public void onGetCallId(String callId) { events.add("id " + callId); }
            public void onOutgoingInit(String peer) { events.add("init " + peer); }
            public void onCallIncomming(String peer) { events.add("incoming " + peer); }
            public void onCallRingBack(String peer) { events.add("ringing " + peer); }
            public void onCallConnected(String peer) { events.add("talking " + peer); }
            public void onCallEnded() { events.add("ended"); }
            public void onCallFailed(FYError error) { events.add("failed " + error.code); }
            public void onCallbackFailed(FYError error) { events.add("callback failed " + error.code); }
        });
        events.clear();
        FYCall.instance().networkCall("fy102", FYCall.SHOW_NUMBER_ON, false, null);
        waitFor(() -> events.contains("talking fy102"));
        assertEquals("init fy102", events.get(0));
        assertNotNull(server.store().find("fycalls", "callee", "fy102"));
        FYCall.instance().sendDtmf('5');
        assertEquals("5", FYSipManager.getCore().getSentDtmf());
        FYCall.instance().endCall();
        waitFor(() -> events.contains("ended"));
        // The release that clears the call id follows the end on the stand-in's own thread.
        waitFor(() -> "".equals(FYCall.instance().getCallId()));
    }
}
