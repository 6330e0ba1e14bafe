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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.fragment.IMFragment;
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
        server = StandIn.start();
    }

    @After
    public void stop() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds, for up to 20 s. */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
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
        StandIn.enter("13800000001");
        ListView list = conversationList(imTab());
        assertEquals(1, list.getCount());
        View view = list.getAdapter().getView(0, null, list);
        String row = ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
        assertTrue(row, row.startsWith("李娜") && row.endsWith("(1)"));
        assertEquals("明天的报价单发你了", ((TextView) view.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void aPrivateMessageReachesTheColleaguesConversation() throws Exception {
        StandIn.enter("13800000001");
        IMFragment tab = imTab0();
        // the title's + opens the popup; its first item starts a new chat
        tab.getView().findViewById(R.id.ll_add_chat).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent pick = StandIn.next(tab.getActivity());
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
        Intent open = StandIn.next(friends);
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
                return conversationList(fragment) != null
                        && RongIMClient.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
            }
        });
        return fragment;
    }

    /** Picks colleagues in the friend list opened with the intent and confirms; answers the screen. */
    private static ChatFriendListActivity pick(Intent intent, String... names) throws Exception {
        final ChatFriendListActivity friends = Robolectric.buildActivity(ChatFriendListActivity.class, intent).setup().get();
        final ListView workers = (ListView) friends.findViewById(R.id.list_worker);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return workers.getAdapter().getCount() > 0;
            }
        });
        for (String name : names) {
            clickMember(workers, name);
        }
        friends.findViewById(R.id.title_right_btn).performClick();
        return friends;
    }

    private static Intent setting(String type, String targetId) {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.nortatec/conversationSetting/" + type + "?targetId=" + targetId));
    }

    private static android.support.v4.app.Fragment settingFragment(Intent intent) throws Exception {
        assertEquals(ChatSettingActivity.class.getName(), resolve(intent));
        final ChatSettingActivity activity = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().visible().get();
        imAnswered(); // the screen's own loads have answered before the test touches it
        return activity.getSupportFragmentManager().findFragmentById(R.id.center_layout);
    }

    /** Waits until the IM cloud has answered the requests made so far (it answers them in order). */
    private static void imAnswered() throws Exception {
        final boolean[] answered = new boolean[1];
        RongIMClient.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            public void onSuccess(List<Conversation> list) {
                answered[0] = true;
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
                answered[0] = true;
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return answered[0];
            }
        });
    }

    /** Answers the rename dialog that the name row opened. */
    private static void rename(String name) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_message_detail)).setText(name);
        dialog.findViewById(R.id.tv_submit_ok).performClick();
    }

    @Test
    public void aGroupIsCreatedRenamedThinnedAndDismissed() throws Exception {
        StandIn.enter("13800000001");
        IMFragment tab = imTab0();
        tab.getView().findViewById(R.id.ll_add_chat).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Intent groups = StandIn.next(tab.getActivity());
        ChatSelectGroupActivity select = Robolectric.buildActivity(ChatSelectGroupActivity.class, groups).setup().get();
        select.getTitleBar().getRightLayout().getChildAt(0).performClick();
        Intent open = StandIn.next(pick(StandIn.next(select), "李娜", "王芳"));
        assertEquals(ConversationActivity.class.getName(), resolve(open));
        final JSONObject group = server.store().rows("rongGroups").get(0);
        assertEquals("101,102,103", group.getString("groupuserlist"));

        final android.support.v4.app.Fragment settings = settingFragment(setting("group", group.getString("sysid")));
        final android.widget.GridView grid = (android.widget.GridView) settings.getView().findViewById(R.id.head_gridview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 5; // three members, add, delete
            }
        });
        settings.getView().findViewById(R.id.lin_group_name).performClick();
        rename("周会");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "周会".equals(((TextView) settings.getView().findViewById(R.id.tv_group_name)).getText().toString());
            }
        });
        assertEquals("周会", group.getString("groupname"));

        // the delete tile turns on delete mode; 王芳's delete label removes her
        grid.performItemClick(null, 4, 4);
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.delete_label).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 4;
            }
        });
        assertEquals("101,102", group.getString("groupuserlist"));

        settings.getView().findViewById(R.id.quit_discussion).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return settings.getActivity().isFinishing();
            }
        });
        assertTrue(server.store().rows("rongGroups").isEmpty());
    }

    @Test
    public void aDiscussionIsStartedRenamedAndLeft() throws Exception {
        StandIn.enter("13800000001");
        IMFragment tab = imTab0();
        tab.getView().findViewById(R.id.ll_add_chat).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // two colleagues make a discussion
        Intent open = StandIn.next(pick(StandIn.next(tab.getActivity()), "李娜", "王芳"));
        assertEquals(ConversationActivity.class.getName(), resolve(open));
        final JSONObject discussion = server.store().rows("imDiscussions").get(0);
        assertEquals("张伟,李娜,王芳", discussion.getString("name"));

        final android.support.v4.app.Fragment settings = settingFragment(setting("discussion", discussion.getString("id")));
        final android.widget.GridView grid = (android.widget.GridView) settings.getView().findViewById(R.id.head_gridview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 5;
            }
        });
        settings.getView().findViewById(R.id.lin_group_name).performClick();
        rename("报价讨论");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "报价讨论".equals(discussion.getString("name"))
                        && "报价讨论".equals(((TextView) settings.getView().findViewById(R.id.tv_group_name)).getText().toString());
            }
        });

        // the add tile opens the friend list with the members locked; 刘洋 joins
        grid.performItemClick(null, 3, 3);
        org.robolectric.shadows.ShadowActivity host = shadowOf(settings.getActivity());
        org.robolectric.shadows.ShadowActivity.IntentForResult add = host.getNextStartedActivityForResult();
        final ChatFriendListActivity friends = pick(add.intent, "刘洋");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return discussion.getJSONArray("memberIdList").contains("104") && friends.isFinishing();
            }
        });
        host.receiveResult(add.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        assertEquals(6, grid.getAdapter().getCount());

        settings.getView().findViewById(R.id.quit_discussion).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return settings.getActivity().isFinishing();
            }
        });
        assertEquals("[\"102\",\"103\",\"104\"]", discussion.getJSONArray("memberIdList").toJSONString());
    }

    @Test
    public void aPrivateConversationIsPinnedSilencedAndCleared() throws Exception {
        sendAs("im-102", "101", "明天的报价单发你了");
        StandIn.enter("13800000001");
        // the main frame opened on its chat tab
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class, new Intent().putExtra("index", 1)).setup().visible().get();
        final IMFragment chats = (IMFragment) frame.getSupportFragmentManager().findFragmentById(R.id.content);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return conversationList(chats) != null && latest(conversationList(chats)).equals("明天的报价单发你了");
            }
        });
        final ListView list = conversationList(chats);
        final android.support.v4.app.Fragment settings = settingFragment(setting("private", "102"));
        final JSONObject conversation = server.store().where("imConversations", "owner", "101").get(0);
        final CheckBox top = (CheckBox) settings.getView().findViewById(R.id.checkbox_to_top);
        top.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return conversation.getBooleanValue("top");
            }
        });
        final CheckBox disturb = (CheckBox) settings.getView().findViewById(R.id.rc_checkbox_disturb);
        disturb.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !conversation.getBooleanValue("notify");
            }
        });
        assertTrue(top.isChecked() && disturb.isChecked());

        settings.getView().findViewById(R.id.clear_chat_message).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return settings.getString(R.string.rc_setting_clear_msg_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        final boolean[] empty = new boolean[1];
        RongIMClient.getMessages(Conversation.ConversationType.PRIVATE, "102", new RongIMClient.ResultCallback<List<Message>>() {
            public void onSuccess(List<Message> messages) {
                empty[0] = messages.isEmpty();
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return empty[0];
            }
        });
        // to the home tab and back: the cleared conversation shows no last message
        ViewGroup tabs = (ViewGroup) frame.findViewById(R.id.bottom_tab);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return latest(list).isEmpty();
            }
        });
    }

    /** The last message the conversation list's first row shows. */
    private static String latest(ListView list) {
        return list.getCount() == 0 ? "" : ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void aLocationIsSentAndShown() throws Exception {
        StandIn.enter("13800000001");
        imTab0();
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "102", "李娜");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ViewGroup conversation = (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        ViewGroup bar = (ViewGroup) conversation.getChildAt(1);
        bar.getChildAt(1).performClick(); // the location button
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatMapViewActivity.class.getName(), map.getComponent().getClassName());

        final ChatMapViewActivity picker = Robolectric.buildActivity(ChatMapViewActivity.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the location client reports its fix
        picker.findViewById(R.id.sign_title_right_btn).performClick();
        assertTrue(picker.isFinishing());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !server.store().where("imInbox", "owner", "102").isEmpty();
            }
        });
        JSONObject sent = server.store().where("imInbox", "owner", "102").get(0);
        assertEquals("location", sent.getString("objectName"));

        // the other side taps the message and sees the place, without the send button
        final ListView messages = (ListView) conversation.getChildAt(0);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return messages.getAdapter().getCount() == 1;
            }
        });
        messages.performItemClick(null, 0, 0);
        Intent view = shadowOf(chat).getNextStartedActivity();
        LocationMessage place = view.getParcelableExtra("location");
        assertEquals(30.5, place.getLat(), 1e-9);
        ChatMapViewActivity viewer = Robolectric.buildActivity(ChatMapViewActivity.class, view).setup().get();
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.sign_title_right_btn).getVisibility());
    }

    @Test
    public void aSettingTheCloudRefusesIsUndone() throws Exception {
        StandIn.enter("13800000001");
        imTab0();
        final android.support.v4.app.Fragment settings = settingFragment(setting("private", "102"));
        RongIMClient.disconnect();
        final CheckBox disturb = (CheckBox) settings.getView().findViewById(R.id.rc_checkbox_disturb);
        disturb.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return settings.getString(R.string.chat_set_fail).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!disturb.isChecked());
    }

    @Test
    public void settingsThatFailToLoadShowNoSilence() throws Exception {
        StandIn.enter("13800000001");
        imTab0();
        RongIMClient.disconnect();
        for (String type : new String[]{"discussion", "private", "group"}) {
            android.support.v4.app.Fragment settings = settingFragment(setting(type, "102"));
            assertTrue(type, !((CheckBox) settings.getView().findViewById(R.id.rc_checkbox_disturb)).isChecked());
        }
    }

    @Test
    public void aGroupThatIsGoneShowsNoMembers() throws Exception {
        StandIn.enter("13800000001");
        imTab0();
        final android.support.v4.app.Fragment settings = settingFragment(setting("group", "999"));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return settings.getString(R.string.load_fail).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, ((android.widget.GridView) settings.getView().findViewById(R.id.head_gridview)).getAdapter().getCount());
    }

    @Test
    public void aPrivateChatAndItsSettingsOpenOnATurkishPhone() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            StandIn.enter("13800000001");
            imTab0();
            Intent open = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.nortatec/conversation/private?targetId=102&title=李娜"));
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
            assertEquals("李娜", ((TextView) chat.findViewById(R.id.title)).getText().toString());
            assertNotNull(settingFragment(setting("private", "102")).getView().findViewById(R.id.clear_chat_message));
        } finally {
            java.util.Locale.setDefault(before);
        }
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
