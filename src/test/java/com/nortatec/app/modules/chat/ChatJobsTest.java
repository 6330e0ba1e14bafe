package com.nortatec.app.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.fragment.IMFragment;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.modules.chat.activity.ChatFriendListActivity;
import com.nortatec.app.modules.chat.activity.ChatMapViewActivity;
import com.nortatec.app.modules.chat.activity.ChatSelectGroupActivity;
import com.nortatec.app.modules.chat.activity.ChatSettingActivity;
import com.nortatec.app.modules.chat.activity.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import standin.server.StandInServer;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The chat jobs from the main frame's IM tab, against the server stand-in: 张伟 (sysid 101) logs in
 * and talks with 李娜 (102) and 王芳 (103).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        // the application has read its server's address (final statics) before this runs: the
        // stand-in listens there, and the IM client, which reads the property, goes there too
        server = new StandInServer().start(new java.net.URL(QKYHttpConfig.SITE_URL).getPort());
        System.setProperty("nortatec.server", QKYHttpConfig.siteUrl);
    }

    @After
    public void stop() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static Intent next(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Logs in and enters the only company, as the login screens do. */
    private static void enter(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        next(login);
        next(Robolectric.buildActivity(CommunityListActivity.class).setup().get());
    }

    /** The IM tab of the main frame: IMFragment connects to the IM cloud and shows the conversation list. */
    private static IMFragment imTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final IMFragment fragment = IMFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return conversationList(fragment) != null && conversationList(fragment).getCount() > 0;
            }
        });
        return fragment;
    }

    private static ListView conversationList(IMFragment fragment) {
        ViewGroup center = (ViewGroup) fragment.getView().findViewById(R.id.center_layout);
        return center.getChildCount() == 0 ? null : (ListView) center.getChildAt(0);
    }

    /** Sends a text as another user straight through the IM cloud. */
    private static void sendAs(String token, String to, String text) throws Exception {
        final boolean[] done = new boolean[1];
        RongIMClient.connect(token, null);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return RongIMClient.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
            }
        });
        RongIMClient.sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)),
                new RongIMClient.ResultCallback<Message>() {
                    public void onSuccess(Message message) {
                        done[0] = true;
                    }

                    public void onError(RongIMClient.ErrorCode errorCode) {
                        throw new AssertionError(errorCode);
                    }
                });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        RongIMClient.disconnect();
    }

    /** The activity that the app's manifest picks for an intent. */
    private static String resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent.getData(), info);
        return info.activityInfo.name;
    }

    @Test
    public void theImTabListsAColleaguesMessage() throws Exception {
        sendAs("im-102", "101", "明天的报价单发你了");
        enter("13800000001");
        ListView list = conversationList(imTab());
        assertEquals(1, list.getCount());
        String row = ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString();
        assertTrue(row, row.startsWith("李娜") && row.endsWith("(1)"));
    }

    @Test
    public void aPrivateMessageReachesTheColleaguesConversation() throws Exception {
        enter("13800000001");
        IMFragment tab = imTab0();
        // the title's + opens the popup; its first item starts a new chat
        tab.getView().findViewById(R.id.ll_add_chat).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent pick = next(tab.getActivity());
        assertEquals(ChatFriendListActivity.class.getName(), pick.getComponent().getClassName());

        final ChatFriendListActivity friends = Robolectric.buildActivity(ChatFriendListActivity.class, pick).setup().get();
        final ListView workers = (ListView) friends.findViewById(R.id.list_worker);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return workers.getAdapter().getCount() > 0;
            }
        });
        clickMember(workers, "李娜");
        friends.findViewById(R.id.title_right_btn).performClick();
        Intent open = next(friends);
        assertEquals(ConversationActivity.class.getName(), resolve(open));

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("李娜", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        ViewGroup conversation = (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        ViewGroup bar = (ViewGroup) conversation.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("下午三点开会");
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        final ListView messages = (ListView) conversation.getChildAt(0);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter().getCount() == 1;
            }
        });

        List<JSONObject> inbox = server.store().where("imInbox", "owner", "102");
        assertEquals(1, inbox.size());
        assertEquals("101", inbox.get(0).getString("targetId"));
        assertTrue(inbox.get(0).getString("content").contains("下午三点开会"));
    }

    /** The IM tab before any conversation exists: connected, with an empty list. */
    private static IMFragment imTab0() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        final IMFragment fragment = IMFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return conversationList(fragment) != null;
            }
        });
        return fragment;
    }

    private static void clickMember(ListView workers, String name) {
        for (int i = 0; i < workers.getAdapter().getCount(); i++) {
            View row = workers.getAdapter().getView(i, null, workers);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                workers.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }
}
