package io.rong.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.server.StandInServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A private message from one user shows in the other's conversations through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivateMessageTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty("nortatec.server", "http://127.0.0.1:" + server.port() + "/");
        RongIM.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        RongIM.getInstance().logout();
        server.stop();
    }

    /** Runs the main looper until the callback has answered. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 2000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static <T> RongIMClient.ResultCallback<T> into(final AtomicReference<T> result) {
        return new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                result.set(t);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                throw new AssertionError(errorCode);
            }
        };
    }

    private static void connect(String token) throws InterruptedException {
        final AtomicReference<String> userId = new AtomicReference<String>();
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                throw new AssertionError("token " + token);
            }

            @Override
            public void onSuccess(String id) {
                userId.set(id);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                throw new AssertionError(errorCode);
            }
        });
        await(userId);
    }

    @Test
    public void messageReachesTheOtherUser() throws Exception {
        connect("im-101");
        AtomicReference<Message> sent = new AtomicReference<Message>();
        RongIMClient.sendMessage(Message.obtain("102", Conversation.ConversationType.PRIVATE, TextMessage.obtain("下午三点开会")), into(sent));
        await(sent);

        connect("im-102");
        AtomicReference<List<Conversation>> list = new AtomicReference<List<Conversation>>();
        RongIMClient.getConversationList(into(list));
        Conversation conversation = await(list).get(0);
        assertEquals("101", conversation.getTargetId());
        assertEquals(1, conversation.getUnreadMessageCount());

        AtomicReference<List<Message>> messages = new AtomicReference<List<Message>>();
        RongIMClient.getMessages(Conversation.ConversationType.PRIVATE, "101", into(messages));
        Message received = await(messages).get(0);
        assertEquals("101", received.getSenderUserId());
        assertEquals("下午三点开会", ((TextMessage) received.getContent()).getContent());
    }
}
