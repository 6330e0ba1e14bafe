package app.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** An update check that gets no usable answer reports FAIL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateCheckerTest {

    @Test
    public void aPathTheServerDoesNotKnowOrNoServerAtAllGivesFail() throws Exception {
        // Port 0 lets the system pick a free port.
        StandInServer server = new StandInServer().start(0);
        String base = "http://127.0.0.1:" + server.port() + "/";
        try {
            assertEquals(UpdateResult.Status.FAIL,
                    new UpdateChecker().check(new UpdateRequest(base + "no-such-update-path").put("version", "1")));
        } finally {
            server.stop();
        }
        // The server has stopped, so nothing listens on this port. The check must fail on the
        // connection itself, not on an answer.
        assertEquals(UpdateResult.Status.FAIL, new UpdateChecker().check(new UpdateRequest(base + "update")));
    }
}
