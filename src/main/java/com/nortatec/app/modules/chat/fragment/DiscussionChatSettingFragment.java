/*
 * Drives a settings screen for one discussion chat whose target id and conversation type come from
 * the hosting activity's intent URI. onCreate parses that URI and finishes the activity when no
 * login id is stored. onViewCreated injects the annotated views, binds the members list to the
 * grid through PermissionMemberAdapter, shows the progress dialog and sends three asynchronous
 * RongIM queries, each handed a callback object built with this fragment. The click handlers reuse
 * the same progressDialog field before calling RongIM. removeMember, addAddButton and
 * addDeleteButton change the members list that the adapter displays.
 */
package com.nortatec.app.modules.chat.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiscussionChatSettingFragment extends Fragment implements PermissionMemberAdapter.GridViewImageListener{

	Context context;
	/**
	 * Discussion id from the URI's targetId query parameter; every RongIM call in this fragment
	 * passes it.
	 */
	String targetId;
	/**
	 * Parsed from the URI's last path segment upper-cased with Locale.US, so a segment
	 * "discussion" becomes DISCUSSION; valueOf throws IllegalArgumentException when no constant
	 * matches.
	 */
	private io.rong.imlib.model.Conversation.ConversationType conversationType;
	
	@ViewInject(R.id.head_gridview)
	private NoScrollGridView headGridView;
	
	@ViewInject(R.id.checkbox_to_top)
	CheckBox toTopCheckBox;
	@ViewInject(R.id.rc_checkbox_disturb)
	CheckBox disturbCheckBox;
	@ViewInject(R.id.tv_group_name)
	TextView groupNameView;
	String groupName;
	/**
	 * List handed to memberAdapter in onViewCreated; removeMember and onActivityResult call
	 * notifyDataSetChanged after changing it, while addAddButton and addDeleteButton leave that to
	 * their caller.
	 */
	ArrayList<ChatMember> members;
	
	PermissionMemberAdapter memberAdapter;
	
	String loginSysId;
	
	/**
	 * One dialog serves loading, deleting and setting actions: it is created with the text of
	 * whichever action first finds it null, then re-shown as is while the field stays non-null.
	 */
	Dialog progressDialog;
	
	List<String> memberIds = new ArrayList<String>();
	
	private final int initialCode_ = 0;
	String creatorId;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new DiscussionSettingHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		Intent intent = getActivity().getIntent();
		// getData() must be non-null here; a launching intent without a URI throws
		// NullPointerException on this line.
		targetId = intent.getData().getQueryParameter("targetId");
		conversationType = io.rong.imlib.model.Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.US));
		members = new ArrayList<ChatMember>();
		
		loginSysId = MemberUtils.getLoginSysId(context);
		// An empty or null login id finishes the hosting activity; the return only leaves
		// onCreate.
		if(TextUtils.isEmpty(loginSysId)){
			getActivity().finish();
			return;
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_disscusstion_chat_setting, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come before the adapter setup, since headGridView and the checkboxes stay
		// null until ViewUtils fills the @ViewInject fields.
		ViewUtils.inject(this, view);
		
		memberAdapter = new PermissionMemberAdapter(context, R.layout.item_permisson_member_list, members);
		headGridView.setAdapter(memberAdapter);
		// Registering this fragment routes image taps inside grid cells to onGridViewImageClick.
		memberAdapter.setmGridViewImageListener(this);
		headGridView.setOnItemClickListener(new MemberGridItemClickListener(this));
		
		if (RongIM.getInstance() != null && RongIM.getInstance() != null) {
			try {
				// Creates the dialog with the loading text or re-shows the existing one; any
				// exception while showing is swallowed, so the RongIM queries below still run.
				if(progressDialog == null){
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				}else{
					if(!progressDialog.isShowing()) progressDialog.show();
				}
			} catch (Exception e) {}
			// The three requests run asynchronously, and each callback gets this fragment, so
			// their results may come back in any order.
			RongIM.getInstance().getConversation(conversationType, targetId, new DiscussionTopStateCallback(this));
			RongIM.getInstance().getConversationNotificationStatus(conversationType, targetId, new DiscussionNotifyStatusCallback(this));
			RongIM.getInstance().getDiscussion(targetId, new DiscussionInfoCallback(this));
		} else {
			getActivity().finish();
		}
	}
	
	@Override
	public void onGridViewImageClick(View imageView, int position) {
		// getUser() must be non-null for the tapped cell; cells made by addAddButton and
		// addDeleteButton carry no user.
		ChatMember user = memberAdapter.getItem(position);
		String memberSysId = user.getUser().getSysid();
		
		try {
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.deleting);
				progressDialog.show();
			}else{
				if(!progressDialog.isShowing()) progressDialog.show();
			}
		} catch (Exception e) {}
			
		// members is not changed here; the callback is given memberSysId so the entry can be found
		// afterwards.
		RongIM.getInstance().removeMemberFromDiscussion(targetId, memberSysId, new DiscussionMemberRemoveCallback(this, memberSysId));
	}
	
	/**
	 * Removes the first entry whose user sysid equals sysId and refreshes the grid; the break
	 * right after remove keeps the loop from indexing past the shrunken list. Entries without a
	 * user are skipped. With members [A, B, add] and B's sysid, index 1 goes, leaving [A, add].
	 * sysId must not be null.
	 */
	final void removeMember(String sysId){
		if(members != null){
			int memberSize = members.size();
			for(int i = 0; i < memberSize; i++){
				Member user = members.get(i).getUser();
				//非空判断
				if(user != null){
					String memberId = user.getSysid();
					if(sysId.equals(memberId)){
						members.remove(i);
						memberAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 0:
			/**
			 * 添加群成员
			 */
			if(resultCode == getActivity().RESULT_OK ) {
				// Picked members arrive as an ArrayList<Member> under the extra "addMemberList".
				// Each one is wrapped in a ChatMember and inserted at index 0, so picks [X, Y] end
				// up as [Y, X, old entries...].
				ArrayList<Member> addMemberList = null;
				if(data != null && data.getExtras() != null){
					addMemberList = (ArrayList<Member>) data.getExtras().get("addMemberList");
				}
				if(addMemberList != null){
					int slen = addMemberList.size();
					if(slen > 0){
						for (int i = 0; i < slen; i++) {
							ChatMember member = new ChatMember();
							member.setUser(addMemberList.get(i));
							members.add(0, member);
						}
						memberAdapter.notifyDataSetChanged();
					}
				}
			}
			break;


		default:
			break;
		}
		
	}
	
	/**
	 * The dialog is shown before its content view is set; the OK listener gets the EditText and
	 * dialog to read the new name and close it.
	 */
	@OnClick(R.id.lin_group_name)
	public void clickGroupName(View view){
		LinearLayout linearLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
		TextView textView_cancel=(TextView) linearLayout.findViewById(R.id.tv_submit_cancel);
		TextView textView_title=(TextView) linearLayout.findViewById(R.id.tv_dialog_title);
		EditText textView_unGet=(EditText) linearLayout.findViewById(R.id.tv_message_detail);
		TextView textView_ok=(TextView) linearLayout.findViewById(R.id.tv_submit_ok);
		if(groupName != null){
			textView_unGet.setText(groupName);
		}
		textView_unGet.setHint(R.string.edit_discussion_name_hint);
		textView_title.setText(R.string.edit_discussion_name);
		final Dialog dialog=new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(linearLayout);
		textView_ok.setOnClickListener(new DiscussionRenameClickListener(this, textView_unGet, dialog));
		textView_cancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
	}

	@OnClick(R.id.clear_chat_message)
    public void clickClear(View view) {
        // Clearing messages reports through the callback, while the draft is cleared with a null
        // callback, so its result is ignored.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance()
                    .clearMessages(conversationType, targetId,
                    		new DiscussionClearMessagesCallback(this));
            RongIM.getInstance()
                    .clearTextMessageDraft(conversationType, targetId, null);
        }
    }
	
	@OnClick(R.id.quit_discussion)
	public void clickQuitDiscussion(View view) {
		if (null != RongIM.getInstance()) {
			RongIM.getInstance().quitDiscussion(targetId, new DiscussionRemoveOperationCallback(this));
		}
    }
	
	@OnClick(R.id.checkbox_to_top)
	public void clickSetTop(View view) {
		// The CheckBox has already toggled on this click, so isChecked is the requested new state;
		// it is passed both to RongIM and to the callback.
		final boolean isChecked = toTopCheckBox.isChecked();
		try {
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.chat_dialog_setting);
				progressDialog.show();
			}else{
				if(!progressDialog.isShowing()) progressDialog.show();
			}
		} catch (Exception e) {}
		if (RongIM.getInstance() != null && RongIM.getInstance() != null) {
			
			RongIM.getInstance().setConversationToTop(conversationType, targetId, isChecked,
					new DiscussionSetTopCallback(this, isChecked));
		}
    }
	
	
	@OnClick(R.id.rc_checkbox_disturb)
	public void ClickDisturb(View view) {
		Conversation.ConversationNotificationStatus conversationNotificationStatus = null;
		// Checked means mute (DO_NOT_DISTURB); unchecked restores NOTIFY.
		if (disturbCheckBox.isChecked()) {
			conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
		} else {
			conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
		}
		try {
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.chat_dialog_setting);
				progressDialog.show();
			}else{
				if(!progressDialog.isShowing()) progressDialog.show();
			}
		} catch (Exception e) {}
		if (null != RongIM.getInstance()) {
            RongIM.getInstance()
                    .setConversationNotificationStatus(conversationType, targetId,
                    		conversationNotificationStatus, new DiscussionDisturbCallback(this));
        }
    }
	
	/**
	 * Appends a cell flagged add=true and delete=false at the end of members; it has no user, so
	 * removeMember passes over it.
	 */
	final void addAddButton(){
		ChatMember chatMember = new ChatMember();
		chatMember.setAdd(true);
		chatMember.setDelete(false);
		members.add(chatMember);
	}
	
	/**
	 * Same as addAddButton but flagged delete=true; the adapter is not notified here either.
	 */
	final void addDeleteButton(){
		ChatMember chatMember = new ChatMember();
		chatMember.setAdd(false);
		chatMember.setDelete(true);
		members.add(chatMember);
	}
}
