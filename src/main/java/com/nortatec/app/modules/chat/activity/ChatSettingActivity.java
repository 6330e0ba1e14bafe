/*
 * Hosts the chat-settings page for one conversation and shows a private, group or discussion
 * settings fragment chosen from the intent's data URI. The URI must carry a targetId query
 * parameter, or the activity finishes at once. Its last path segment, upper-cased, names the
 * Conversation.ConversationType. onCreate first looks the fragments up by tag so that restored
 * ones are reused. showFragment then hides every existing fragment before adding or showing the
 * chosen one in center_layout.
 */
package com.nortatec.app.modules.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.ab.view.titlebar.AbTitleBar;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.chat.fragment.DiscussionChatSettingFragment;
import com.nortatec.app.modules.chat.fragment.GroupChatSettingFragment;
import com.nortatec.app.modules.chat.fragment.PrivateChatSettingFragment;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ChatSettingActivity extends BaseActivity {
    private AbTitleBar titleBar;
    private Context context;

    private GroupChatSettingFragment groupFragment;
    private DiscussionChatSettingFragment discussionFragment;
    private PrivateChatSettingFragment privateFragment;

    private FragmentManager fragmentManager;
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * 初始化配置
     */
    private void initialize() {
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.chat_settings);

        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);

        ImageView addbtn = new ImageView(context);
        addbtn.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(addbtn);
    }

    /**
     * Type 0 is private, 1 is group and 2 is discussion; any other value only hides what is shown.
     * A fragment is added with its tag on first use and only shown afterwards, so its state
     * survives switching.
     */
    private void showFragment(int type) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);

        switch (type) {
            case 0:
                if (privateFragment == null) {
                    privateFragment = new PrivateChatSettingFragment();
                    transaction.add(R.id.center_layout, privateFragment, "PrivateChatSettingFragment");
                } else {
                    transaction.show(privateFragment);
                }
                break;
            case 1:
                if (null == groupFragment) {
                    groupFragment = new GroupChatSettingFragment();
                    // This tag, spelled with "Settings", must match the findFragmentByTag lookup
                    // in onCreate, or a restored group fragment would not be found.
                    transaction.add(R.id.center_layout, groupFragment, "GroupChatSettingsFragment");
                } else {
                    transaction.show(groupFragment);
                }
                break;
            case 2:
                if (null == discussionFragment) {
                    discussionFragment = new DiscussionChatSettingFragment();
                    transaction.add(R.id.center_layout, discussionFragment, "DiscussionChatSettingFragment");
                } else {
                    transaction.show(discussionFragment);
                }
                break;
            default:
                break;
        }

        // Lets the commit go through even after the activity state has been saved, at the risk of
        // the change being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (groupFragment != null) {
            transaction.hide(groupFragment);
        }

        if (privateFragment != null) {
            transaction.hide(privateFragment);
        }

        if(discussionFragment != null) {
            transaction.hide(discussionFragment);
        }
    }

    /**
     * Any other conversation type shows no fragment and leaves the centre area empty.
     */
    private void showConversation(Conversation.ConversationType t) {
        if (t.equals(Conversation.ConversationType.DISCUSSION)) {

            showFragment(2);
        } else if (t.equals(Conversation.ConversationType.PRIVATE)) {

            showFragment(0);
        } else if (t.equals(Conversation.ConversationType.GROUP)) {

            showFragment(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_chat_setting);
        context = this;
        initialize();
        fragmentManager = getSupportFragmentManager();
        // Reusing fragments that the FragmentManager restored after recreation avoids adding a
        // second copy over the restored one.
        privateFragment = (PrivateChatSettingFragment) fragmentManager.findFragmentByTag("PrivateChatSettingFragment");
        groupFragment = (GroupChatSettingFragment) fragmentManager.findFragmentByTag("GroupChatSettingsFragment");
        discussionFragment = (DiscussionChatSettingFragment) fragmentManager.findFragmentByTag("DiscussionChatSettingFragment");

        Intent intent = getIntent();
        targetId = intent.getData().getQueryParameter("targetId");
        if (null != targetId) {
            // For example, a last segment of "group" becomes GROUP; Locale.ENGLISH keeps the
            // upper-casing independent of the device language, and valueOf throws
            // IllegalArgumentException for names that are not enum constants.
            conversationType = Conversation.ConversationType.valueOf(intent.getData()
                    .getLastPathSegment().toUpperCase(Locale.ENGLISH));
            showConversation(conversationType);
        } else {
            finish();
        }
    }
}
