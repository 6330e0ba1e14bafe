/*
 * Settings screen for the conversation named by the hosting activity's intent URI. It builds a
 * grid holding the peer and an add tile, reads the pin and do-not-disturb states from RongIM, and
 * sends a change whenever either checkbox is clicked. The Private callbacks write their results
 * back into the package-visible checkbox, dialog and context fields. Both toggles share the one
 * progressDialog field, which their callbacks dismiss and null, so a click made while a request is
 * pending reuses the dialog already showing.
 */
package com.nortatec.app.modules.chat.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.office.backstage.adapter.PermissionMemberAdapter;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollGridView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;

import java.util.ArrayList;
import java.util.Locale;

public class PrivateChatSettingFragment extends Fragment implements
        PermissionMemberAdapter.GridViewImageListener {

    /**
     * Peer id, read from the intent URI's targetId query parameter.
     */
    private String targetId;
    /**
     * Parsed from the URI's last path segment, upper-cased, so a segment such as discussion maps
     * to DISCUSSION. An unknown name makes valueOf throw.
     */
    private Conversation.ConversationType conversationType;
    @ViewInject(R.id.head_gridview)
    private NoScrollGridView headGridView;
    @ViewInject(R.id.checkbox_to_top)
    CheckBox toTopCheckBox;
    @ViewInject(R.id.rc_checkbox_disturb)
    CheckBox disturbCheckBox;
    /**
     * Grid entries: the peer first, then the add tile appended by addAddMemberItem.
     */
    ArrayList<ChatMember> members;
    PermissionMemberAdapter adapter;
    Context context;
    /**
     * Shared by the pin and disturb requests. The callbacks dismiss it and set it to null, so the
     * next click creates a new one.
     */
    Dialog progressDialog;
    private final int requestCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The intent must carry a data URI; if getData() is null, the lines below throw.
        Intent intent = getActivity().getIntent();
        targetId = intent.getData().getQueryParameter("targetId");
        // Locale.US keeps upper-casing independent of the device language, so letters such as i
        // always map to I.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        members = new ArrayList<ChatMember>();

        // An unmatched id gets a placeholder whose name and sysid are the raw id, so the grid
        // still shows an entry.
        Member user = MemberUtils.getContactByRetionId(context, targetId);
        if (user == null) {
            user = new Member();
            user.setUser_name(targetId);
            user.setSysid(targetId);
        }
        ChatMember member = new ChatMember();
        member.setUser(user);
        members.add(member);
        // The add tile is added last, so it sits after the peer in the grid.
        addAddMemberItem();
    }

    /**
     * Appends a tile flagged as add and not delete; the adapter and click listener tell it apart
     * by these flags.
     */
    private void addAddMemberItem() {
        ChatMember memberAdd = new ChatMember();
        memberAdd.setAdd(true);
        memberAdd.setDelete(false);
        members.add(memberAdd);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_private_chat_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection fills headGridView and both checkboxes and binds the @OnClick methods. It must
        // run before any of them is used below.
        ViewUtils.inject(this, view);
        adapter = new PermissionMemberAdapter(context, R.layout.item_permisson_member_list, members);
        headGridView.setAdapter(adapter);
        adapter.setmGridViewImageListener(this);
        headGridView.setOnItemClickListener(new PrivateMemberItemClickListener(this));
        // Both reads are asynchronous. Until their callbacks run, the checkboxes show the layout's
        // default state.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(conversationType, targetId, new PrivateTopStateCallback(this));
            RongIM.getInstance().getConversationNotificationStatus(conversationType, targetId, new PrivateNotifyStatusCallback(this));
        }
    }

    @OnClick(R.id.rc_checkbox_disturb)
    public void ClickDisturb(View view) {
        // The checkbox has already toggled when this runs, so the request matches the new state:
        // checked asks for DO_NOT_DISTURB, unchecked for NOTIFY.
        ConversationNotificationStatus status = disturbCheckBox.isChecked() ? ConversationNotificationStatus.DO_NOT_DISTURB : ConversationNotificationStatus.NOTIFY;
        // Exceptions from creating or showing the dialog are swallowed so the request is still
        // sent.
        try {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.chat_dialog_setting);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, status, new PrivateDisturbCallback(this));
        }
    }

    @OnClick(R.id.clear_chat_message)
    public void clickClear(View v) {
        if (RongIM.getInstance() != null) {
            // The unsent text draft is discarded along with the messages. The draft call has no
            // callback, so its outcome is not reported.
            RongIM.getInstance().clearMessages(conversationType, targetId, new PrivateClearMessagesCallback(this));
            RongIM.getInstance().clearTextMessageDraft(conversationType, targetId, null);
        }
    }

    @OnClick(R.id.checkbox_to_top)
    public void clickSetTop(View v) {
        // isCheck is the already-toggled state. PrivateSetTopCallback receives it so that on
        // success the box is set to exactly what was requested.
        boolean isCheck = toTopCheckBox.isChecked();
        try {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.chat_dialog_setting);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().setConversationToTop(conversationType, targetId, isCheck, new PrivateSetTopCallback(this, isCheck));
        }
    }

    @Override
    public void onGridViewImageClick(View view, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled. A RESULT_OK finishes the hosting activity; any other
        // code or result does nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finish();
                }
                break;

            default:
                break;
        }
    }
}
