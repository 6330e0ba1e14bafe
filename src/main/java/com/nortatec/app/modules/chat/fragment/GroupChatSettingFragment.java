/*
 * Drives the settings screen for a group chat, combining RongIM conversation calls with the app's
 * own HTTP API for group data. onCreate reads the group id and conversation type from the intent
 * URI and finishes the activity without a login id. onViewCreated binds members to the grid, asks
 * RongIM for the top and notification state, then loadGroupDetail fetches the group record over
 * HTTP. The network callbacks parse fastjson replies in which code "1" means success, and two of
 * them report to the handler with what 0, 1 or 2. Quitting, dismissing and member removal share
 * one request path keyed by doType, and all actions reuse the single progressDialog field.
 */
package com.nortatec.app.modules.chat.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.model.im.RongGroup;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.modules.office.backstage.adapter.PermissionMemberAdapter;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollGridView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GroupChatSettingFragment extends Fragment implements PermissionMemberAdapter.GridViewImageListener{

	Context context;
	String groupId;
	/**
	 * Parsed from the URI's last path segment upper-cased, so "group" becomes GROUP; valueOf
	 * throws when nothing matches.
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
	@ViewInject(R.id.quit_group)
	TextView quitGroupView;
	
	ArrayList<ChatMember> members;
	
	PermissionMemberAdapter memberAdapter;
	
	/**
	 * Null until the detail reply has code "1" and a parsable chatgroup; while it is null,
	 * clickGroupName does nothing and clickQuitGroup takes the quit path.
	 */
	RongGroup rongGroup;
	
	String[] selectedIds;
	/**
	 * Only RenameGroupCallback reads this; if it is null, a successful rename changes nothing on
	 * screen or in any cache.
	 */
	String newGroupName;
	String loginSysId;
	String initialName;
	String unusedLabel;
	String groupName;
	/**
	 * Shared by every action: created with the text of whichever action first finds it null, and
	 * set back to null by the callbacks that dismiss it, so the next action shows its own text.
	 */
	Dialog progressDialog;
	
	private final int initialCode_ = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new GroupInfoHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// requestParams is created once and reused by every request, so keys stay in it between
		// calls: after loadGroupDetail puts groupid, quitGroup overwrites groupid and adds ids.
		application = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		Intent intent = getActivity().getIntent();
		// Group id from the URI's targetId query parameter; it is sent as "groupid" and used as
		// the RongIM target.
		groupId = intent.getData().getQueryParameter("targetId");
		conversationType = io.rong.imlib.model.Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.getDefault()));
		members = new ArrayList<ChatMember>();
		
		loginSysId = MemberUtils.getLoginSysId(context);
		// An empty or null login id finishes the activity; clickQuitGroup later calls equals on
		// this value.
		if(TextUtils.isEmpty(loginSysId)){
			getActivity().finish();
			return;
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_group_chat_setting2, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before the adapter setup, because the @ViewInject fields are null until
		// ViewUtils fills them.
		ViewUtils.inject(this, view);
		
		memberAdapter = new PermissionMemberAdapter(context, R.layout.item_permisson_member_list, members);
		headGridView.setAdapter(memberAdapter);
		// Routes taps on a cell's image to onGridViewImageClick, which removes that member through
		// the quit endpoint.
		memberAdapter.setmGridViewImageListener(this);
		headGridView.setOnItemClickListener(new GroupMemberItemClickListener(this));
		
		// loadGroupDetail below sits outside this check, so the HTTP request is sent whether or
		// not RongIM is available.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().getConversation(conversationType, groupId, new ConversationTopCallback(this));
			RongIM.getInstance().getConversationNotificationStatus(conversationType, groupId, new NotificationStatusCallback(this));
		} else {
			getActivity().finish();
		}
		//获取群组详情
		loadGroupDetail();
	}
	
	/**
	 * Sends the group id under "groupid"; the callback's onStart shows the loading dialog and its
	 * onFinish dismisses and clears it.
	 */
	private void loadGroupDetail(){
		requestParams.put("groupid", groupId);
		application.httpConfig.qkyGetRongyunGroupDetail(requestParams, new GroupDetailCallback(context));
	}
	
	
	/**
	 * Turns the detail reply into handler messages: what 0 once rongGroup is set, and what 1 for a
	 * network failure, a code other than "1", or a chatgroup that parses to null.
	 */
	private class GroupDetailCallback extends NetworkErrorListener{

		public GroupDetailCallback(Context mContext) {
			super(mContext);
		}

		@Override
		public void onFinish() {
			try {
				// Nulling the field lets the next action create a dialog with its own text instead
				// of reusing "loading".
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e(context, "dimiss error");
			}
		
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// A network failure is reported as what 1, the same as a rejected reply.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

		@Override
		public void onStart() {
			try {
				if(progressDialog == null){
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				}else{
					if(!progressDialog.isShowing()) progressDialog.show();
				}
			} catch (Exception e) {}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取成功");
			JSONObject data = JSON.parseObject(content);
			// A reply like {"code":"1","chatgroup":{...}} takes the success branch; the chatgroup
			// value is read as a string and parsed again into a RongGroup.
			if(data != null && "1".equals(data.getString("code"))){
				rongGroup = JSON.parseObject(data.getString("chatgroup"), RongGroup.class);
				if(rongGroup != null){
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}else{
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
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
		if (null != RongIM.getInstance() && RongIM.getInstance() != null) {
            RongIM.getInstance()
                    .setConversationNotificationStatus(conversationType, groupId,
                    		conversationNotificationStatus, new NotificationSettingCallback(this));
        }
    }
	
	@OnClick(R.id.clear_chat_message)
    public void clickClear(View view) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance()
                    .clearMessages(conversationType, groupId,
                            new ClearMessageCallback(this));
            // The draft is cleared with a null callback, so only the message clearing reports a
            // result.
            RongIM.getInstance()
                    .clearTextMessageDraft(conversationType, groupId, null);
        }
    }
	
	@OnClick(R.id.lin_group_name)
	public void clickGroupName(View view){
		// Without group detail there is no current name to prefill, so the dialog is not opened.
		if(rongGroup == null){
			return;
		}
		LinearLayout linearLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
		TextView textView_cancel=(TextView) linearLayout.findViewById(R.id.tv_submit_cancel);
		TextView textView_title=(TextView) linearLayout.findViewById(R.id.tv_dialog_title);
		EditText textView_unGet=(EditText) linearLayout.findViewById(R.id.tv_message_detail);
		TextView textView_ok=(TextView) linearLayout.findViewById(R.id.tv_submit_ok);
		if(rongGroup != null && rongGroup.getGroupname() != null){
			textView_unGet.setText(rongGroup.getGroupname());
		}
		textView_unGet.setHint(R.string.edit_group_name_hint);
		textView_title.setText(R.string.edit_group_name);
		final Dialog dialog=new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(linearLayout);
		// The confirm listener gets the EditText and dialog so it can read the typed name and
		// close the dialog.
		textView_ok.setOnClickListener(new GroupNameConfirmListener(this, textView_unGet, dialog));
		textView_cancel.setOnClickListener(new DismissDialogListener(this, dialog));
	}
	
	/**
	 * The creator (createuserid equal to the login id) dismisses the whole group; anyone else, or
	 * anyone while rongGroup is still null, quits. Both pass doType 1, so success also removes the
	 * local conversation.
	 */
	@OnClick(R.id.quit_discussion)
	public void clickQuitGroup(View view) {
		//群主解散群组，普通成员退出群组
		if(rongGroup !=null && loginSysId.equals(rongGroup.getCreateuserid())){
			dismissGroup(groupId, loginSysId, 1);
		}else{
			quitGroup(groupId, loginSysId, 1);
		}
    }
	
	@OnClick(R.id.checkbox_to_top)
	public void clickSetTop(View view) {
		// The CheckBox has already toggled on this click, so isChecked is the requested state,
		// given to both RongIM and the callback.
		final boolean isChecked = toTopCheckBox.isChecked();
		try {
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.chat_dialog_setting);
				progressDialog.show();
			}else{
				if(!progressDialog.isShowing()) progressDialog.show();
			}
		} catch (Exception e) {}
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setConversationToTop(conversationType, groupId, isChecked,
					new CheckedStateCallback(this, isChecked));
		}
		
    }
	
	@Override
	public void onGridViewImageClick(View imageView, int position) {
		// getUser() must be non-null for the tapped cell; the add and delete cells carry no user.
		ChatMember user = memberAdapter.getItem(position);
		
		try {
			if(progressDialog == null){
				// The dialog is created here with the deleting text, so QuitGroupCallback.onStart
				// re-shows it instead of creating one with the sending text.
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.deleting);
				progressDialog.show();
			}else{
				if(!progressDialog.isShowing()) progressDialog.show();
			}
		} catch (Exception e) {}
		
		String memberSysId = user.getUser().getSysid();
		// Removal uses the quit endpoint with the tapped member's sysid and doType 0; on success
		// QuitGroupCallback posts what 2 carrying that sysid.
		quitGroup(groupId, memberSysId, 0);
	}
	
	
	/**
	 * Removes the first entry whose user sysid equals sysId and refreshes the grid; the break
	 * stops the loop before it reads past the shortened list. With [A, B, add] and B's sysid the
	 * result is [A, add]. Entries without a user are skipped, and sysId must not be null.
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
	
	/**
	 * Set in onCreate; httpConfig on it sends all of the group HTTP requests.
	 */
	QKYApplication application;
	AbRequestParams requestParams;
	
	/**
	 * Appends an add cell with no user at the end of members; the adapter is not notified here.
	 */
	final void addAddButton(){
		ChatMember chatMember = new ChatMember();
		chatMember.setAdd(true);
		chatMember.setDelete(false);
		members.add(chatMember);
	}
	
	//----------退出群组------------
	private void quitGroup(String groupId, String sysIds, int doType){
		// ids carries one sysid: the login id when quitting, or the tapped member's id when
		// removing.
		requestParams.put("groupid", this.groupId);
		requestParams.put("ids", sysIds);
		application.httpConfig.qkyQuitRongyunGroup(requestParams, new QuitGroupCallback(context, doType, sysIds));
	}
	
	/**
	 * Appends a delete cell with no user at the end; the caller must refresh the adapter.
	 */
	final void addDeleteButton(){
		ChatMember chatMember = new ChatMember();
		chatMember.setAdd(false);
		chatMember.setDelete(true);
		members.add(chatMember);
	}
	
	
	/**
	 * Sent to the dismiss endpoint with the same keys as quitGroup; the reply goes through
	 * QuitGroupCallback with doType 1, so on success the local GROUP conversation is removed.
	 */
	private void dismissGroup(String groupId, String sysIds, int doType){
		requestParams.put("groupid", this.groupId);
		requestParams.put("ids", sysIds);
		application.httpConfig.qkyDismissRongyunGroup(requestParams, new QuitGroupCallback(context, doType, sysIds));
	}
	
	/**
	 * Shared by removal (actionType 0) and quit or dismiss (actionType 1). onFinish leaves the
	 * dialog alone: a failure or a rejected reply dismisses it in this class, while on success it
	 * stays up through the handler message or the RongIM removal.
	 */
	class QuitGroupCallback extends NetworkErrorListener{

		final GroupChatSettingFragment fragment = GroupChatSettingFragment.this;
		private String targetSysId;
		private int actionType = 0;
		/**
		 * doType picks the success branch, and sysId is kept so a removal can report which member
		 * to drop.
		 */
		public QuitGroupCallback(Context mContext, int doType, String sysId) {
			super(mContext);
			actionType = doType;
			targetSysId = sysId;
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(int statusCode, String error, Throwable throwable) {
			super.onFailure(statusCode, error, throwable);
			// Dismissed here because onFinish does nothing; nulling the field lets the next action
			// create a fresh dialog.
			if(progressDialog != null){
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					AbLogUtil.e("GroupChatSettingFragment", "dismiss dialog error");
				}
			}
		}

		@Override
		public void onStart() {
			// If onGridViewImageClick has already shown the deleting dialog, it is reused; only a
			// null field gets the sending text.
			try {
				if(progressDialog == null){
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
					progressDialog.show();
				}else{
					if(!progressDialog.isShowing()) progressDialog.show();
				}
			} catch (Exception e) {}
		}

		@Override
		public void onSuccess(int statusCode, String result) {
			JSONObject data = JSON.parseObject(result);
			// data is used without a null check, so the reply must parse to a JSON object. With
			// {"code":"1"} and actionType 0, what 2 is posted with targetSysId.
			if("1".equals(data.getString("code"))){
				if(actionType == 0){
					//移除群成员
					Message msg = new Message();
					msg.what = 2;
					msg.obj = targetSysId;
					handler.sendMessage(msg);
				}else if(1 == actionType){
					//退出或删除群
					if (RongIM.getInstance() != null) {
						// The type here is fixed to GROUP rather than taken from the parsed
						// conversationType.
						RongIM.getInstance()
								.removeConversation(Conversation.ConversationType.GROUP, groupId,
										new QuitGroupResultCallback(this));
					}
				}
			}else{
				if(progressDialog != null){
					try {
						progressDialog.dismiss();
						progressDialog = null;
					} catch (Exception e) {
						AbLogUtil.e("GroupChatSettingFragment", "dismiss dialog error");
					}
				}
				// On a rejected reply the server's msg text is shown as a toast after the dialog
				// closes.
				AbToastUtil.showToast(context, data.getString("msg"));
			}
		}
		
	}
	//----------
	
	class RenameGroupCallback extends NetworkErrorListener{

		/**
		 * Handles the rename reply; onStart and onFinish show and clear the shared dialog around
		 * the request.
		 */
		public RenameGroupCallback(Context mContext) {
			super(mContext);
		}

		@Override
		public void onFinish() {
			// Rename is the one request whose dialog always closes in onFinish, whether it
			// succeeds or fails.
			if(progressDialog != null){
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					AbLogUtil.e("GroupChatSettingFragment", "dismiss dialog error");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String error, Throwable throwable) {
			super.onFailure(statusCode, error, throwable);
			
		}

		@Override
		public void onStart() {
			try {
				if(progressDialog == null){
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
					progressDialog.show();
				}else{
					if(!progressDialog.isShowing()) progressDialog.show();
				}
			} catch (Exception e) {}
		}

		@Override
		public void onSuccess(int statusCode, String result) {
			// On code "1" the new name goes on screen and into rongGroup. The cached Group for
			// this id is then rebuilt and pushed to RongIM's cache, or, when no map is cached,
			// RongYunManager reloads its groups.
			JSONObject data = JSON.parseObject(result);
			if("1".equals(data.getString("code"))){
				if(newGroupName != null){
					groupNameView.setText(newGroupName);
					if(rongGroup != null){
						rongGroup.setGroupname(newGroupName);
						HashMap<String, Group> groupMap = RongYunManager.getInstance(context.getApplicationContext()).getGroupMap();
						if(groupMap != null){
							String groupName = rongGroup.getGroupname();
							String imgStr = rongGroup.getGroupicon();
							// An empty icon string becomes a null Uri, so a group without an icon
							// is cached with no portrait.
							Group group = new Group(groupId, groupName, (TextUtils.isEmpty(imgStr))? null : Uri.parse(imgStr));
							groupMap.put(groupId, group);
							RongYunManager.getInstance(context.getApplicationContext()).setGroupMap(groupMap);
							//刷新融云的群组信息缓存
							if(RongIM.getInstance() != null){
								RongIM.getInstance().refreshGroupInfoCache(group);
							}
						}else{
							RongYunManager.getInstance(context.getApplicationContext()).refreshGroup(context.getApplicationContext());
						}
					}
				}
			}else{
				AbToastUtil.showToast(context, data.getString("msg"));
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
				// Picked members come under the extra "addMemberList" and are each inserted at
				// index 0, so picks [X, Y] become [Y, X, old entries...], followed by one refresh.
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
}
