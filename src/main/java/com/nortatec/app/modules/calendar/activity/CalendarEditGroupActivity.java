/*
 * Lets the user rename an existing calendar group and change its members, then saves both to the
 * server. onCreate reads the group from the "calendargroup" extra, fills the name field and
 * memberList, and builds memberIds, a comma-joined list of member ids. The member grid shows
 * chatMemberList, a list shared with memberAdapter: the members, then an add tile and a delete
 * tile. Member picks come back through onActivityResult (request code 0, extra "memberlist"), and
 * delete taps arrive at onGridViewImageClick. clickSave checks the name and ids and sends them
 * together with the identity and group id that addBaseParams put into abRequestParams;
 * GroupSaveCallback then returns the updated group as the activity result.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarGroup;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.office.backstage.adapter.PermissionMemberAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑日程群组
 */
public class CalendarEditGroupActivity extends BaseActivity implements PermissionMemberAdapter.GridViewImageListener{
	/**
	 * Set to this activity in onCreate and used for toasts, the progress dialog and the database
	 * lookup.
	 */
	Context context;
	
	@ViewInject(R.id.head_gridview)
	private NoScrollGridView headGridView;
	@ViewInject(R.id.et_theme)
	private EditText themeEditText;
	@ViewInject(R.id.tv_theme)
	private TextView themeTextView;
	@ViewInject(R.id.iv_theme_clear)
	private ImageView themeClearButton;
	
	@OnClick(R.id.iv_theme_clear)private void ClickClearTheme(View view){
        themeEditText.getText().clear();
    }
	
	/**
	 * One entry per member in memberList order, followed by an add tile and a delete tile.
	 * memberAdapter holds this same list object, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private List<ChatMember> chatMemberList;
	PermissionMemberAdapter memberAdapter;
	
	private CalendarGroup calendarGroup;
	
	ArrayList<Member> memberList; 
	private ArrayList<Member> selectedMembers;
	/**
	 * Comma-joined sysids of memberList: members with ids 7, 9 and 12 give "7,9,12". An empty list
	 * gives "", which clickSave rejects with a toast. It is rebuilt after every change to
	 * memberList.
	 */
	private String memberIds;
	
	private String groupId;
	
	/**
	 * 初始化状态
	 */
	private void initialize(){
		memberList = new ArrayList<Member>();
		chatMemberList = new ArrayList<ChatMember>();
	}
	/**
	 * 加载日程信息
	 */
	private void loadGroupData(){
		// With no group extra nothing is filled in, and loadList is never called, so the grid has
		// no tiles at all, not even the add tile.
		if(calendarGroup != null){
			String groupname = calendarGroup.getGroupname();
			if(!TextUtils.isEmpty(groupname)){
				themeEditText.setText(groupname);
				themeEditText.setSelection(themeEditText.getText().length());
				themeTextView.setVisibility(View.VISIBLE);
			}
			
			int memberSize = calendarGroup.getUserlist() == null ? 0 : calendarGroup.getUserlist().size();
			if(calendarGroup.getUserlist() != null && memberSize > 0){
				for(int i=0;i<memberSize;i++){
					// Members are copied into memberList, so removing entries later does not touch
					// the group's own userlist.
					memberList.add(calendarGroup.getUserlist().get(i));
				}
				memberIds = "";
				if(memberList != null){
					int size = memberList.size();
					for(int i=0;i<size;i++){
						if(i != size-1){
							memberIds = memberIds + memberList.get(i).getSysid() + ",";
						}else{
							memberIds = memberIds + memberList.get(i).getSysid();
						}
					}
				}
				// In onCreate this runs before memberAdapter exists, so only chatMemberList is
				// filled; the adapter is then built over the already filled list.
				loadList();
			}
		}
	}
	/**
	 * 添加请求基本参数
	 */
	private void addBaseParams(){
		if(qkyApplication.identityList == null){
			// The identity loaded from the database is stored on the application object, so later
			// calls skip the lookup.
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null){
			if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null){
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null){
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
		// groupId must already be set, which is why onCreate calls this after reading the group.
		abRequestParams.put("groupid", groupId);
	}
	/**
	 * 点击返回按钮
	 */
	@OnClick(R.id.back) private void clickBack(View view) {
		finish();
	}
	
	@OnClick(R.id.head_right_save) private void clickSave(View view) {
		String groupName = themeEditText.getText().toString();
		// The name is checked before the members, so a save with both missing shows only the name
		// toast.
		if(!TextUtils.isEmpty(groupName)){
			abRequestParams.put("groupname", groupName);
			if(!TextUtils.isEmpty(memberIds)){
				abRequestParams.put("userids", memberIds);
				Log.i("sunqian","编辑日程群组   " + abRequestParams.getParamString());
				// abRequestParams already holds listuserid, listid and groupid from addBaseParams;
				// this adds groupname and userids on top of them.
				qkyApplication.httpConfig.qkyAddorGroupCalendar(abRequestParams, new GroupSaveCallback(context));
			}else{
				AbToastUtil.showToast(context, R.string.member_select_null);
			}
		}else{
			AbToastUtil.showToast(context, R.string.group_name_null);
		}
	}
	
	
	/**
	 * 群组保存
	 */
	public class GroupSaveCallback extends NetworkErrorListener{
		/**
		 * Each save creates a new callback, so each save also creates its own dialog in onStart.
		 */
		private Dialog progressDialog;
		public GroupSaveCallback(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CalendarEditGroupActivity", "statusCode = " + statusCode);
		}
		@Override
		public void onFinish() {
			// Any exception thrown by dismiss is swallowed, so onFinish never throws.
			try{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}catch(Exception e){
				
			}
		}
		@Override
		public void onStart() {
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(CalendarEditGroupActivity.this.context, CalendarEditGroupActivity.this.getResources().getString(R.string.sending));
				progressDialog.show();
			}else{
				if(!progressDialog.isShowing()){
					progressDialog.show();
				}
			}
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject object = JSON.parseObject(content);
			// Only code "1" counts as success. Any other code shows the server's msg and keeps the
			// screen open for another try.
			if("1".equals(object.getString("code"))){
				calendarGroup = JSONObject.parseObject(object.getString("group"), CalendarGroup.class);
				Intent intent = new Intent("com.nortatec.CALENDAR_GROUP_MESSAGE_LIST");
				// The broadcast goes out before the extras are added, so it carries only the
				// action; the name and the updated group travel in the result intent.
				sendBroadcast(intent);
				intent.putExtra("calendargroupname", themeEditText.getText().toString());
				intent.putExtra("calendargroup", calendarGroup);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				AbToastUtil.showToast(CalendarEditGroupActivity.this.context, object.getString("msg"));
			}
		}
	}
	
	
	/**
	 * 构造小图标
	 */
	private void buildMemberItems(){
		// Rebuilt from memberList each time, in the same order. Member tiles have both the add and
		// delete flags false.
		chatMemberList.clear();
		if(memberList != null && memberList.size() > 0){
			for(int i=0;i<memberList.size();i++){
				ChatMember chatMember = new ChatMember();
				chatMember.setUser(memberList.get(i));
				chatMember.setAdd(false);
				chatMember.setDelete(false);
				chatMemberList.add(chatMember);
			}
		}
	}
	/**
	 * 添加添加小图标
	 */
	private void addAddItem(){
		ChatMember chatMember = new ChatMember();
		chatMember.setAdd(true);
		chatMember.setDelete(false);
		chatMemberList.add(chatMember);
	}
	/**
	 * 添加删除小图标
	 */
	private void addDeleteItem(){
		ChatMember chatMember = new ChatMember();
		chatMember.setAdd(false);
		chatMember.setDelete(true);
		chatMemberList.add(chatMember);
	}
	/**
	 * 设置带内容的GridView  
	 */
	public void loadList(){
		buildMemberItems();
		// The add tile is appended before the size check, so the list is never empty there and a
		// delete tile always follows it.
		addAddItem();
		if(chatMemberList.size() > 0){
			addDeleteItem();
		}
		if(memberAdapter != null){
			memberAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode,	final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if(resultCode == RESULT_OK){
				if(data != null){
					if(data.getExtras() != null){
						try{
							// Any exception from reading or casting the extra is ignored. A
							// missing extra yields null.
							selectedMembers = (ArrayList<Member>) data.getExtras().get("memberlist");
						}catch(Exception e){
							
						}
						// With no selection in the result, the current members stay as they are;
						// otherwise memberList is replaced in place by the picked members.
						if(selectedMembers != null){
							memberList.clear();
							memberList.addAll(selectedMembers);
							loadList();
						}
						// memberIds is rebuilt even when the list did not change, so it always
						// matches memberList.
						memberIds = "";
						if(memberList != null){
							int size = memberList.size();
							for(int i=0;i<size;i++){
								if(i != size-1){
									memberIds = memberIds + memberList.get(i).getSysid() + ",";
								}else{
									memberIds = memberIds + memberList.get(i).getSysid();
								}
							}
						}
					}
				}
			}
			break;
		default:break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_edit_group);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			calendarGroup = (CalendarGroup) intent.getExtras().get("calendargroup");
		}
		if(calendarGroup != null){
			groupId = calendarGroup.getSysid();
		}
		QkyCommonUtils.setTextChangeLinster(themeEditText, themeClearButton, themeTextView);
		// initialize must run first, because loadGroupData adds members to memberList and
		// chatMemberList.
		initialize();
		loadGroupData();
		addBaseParams();
		// The adapter is given chatMemberList itself, which is why loadList and the delete handler
		// only need notifyDataSetChanged.
		memberAdapter = new PermissionMemberAdapter(context, R.layout.item_permisson_member_list, chatMemberList);
		memberAdapter.setCandeleteMe(true);
		headGridView.setAdapter(memberAdapter);
		memberAdapter.setmGridViewImageListener(this);
		headGridView.setOnItemClickListener(new EditGroupItemClickListener(this));
	}

	/**
	 *实现GridViewImageListener接口方法 点击删除按钮事件
	 * @param position
	 */
	@Override
	public void onGridViewImageClick(View v, int position) {
		// Member tiles come first and in memberList order, so one position removes the same member
		// from both lists. This holds only for positions of member tiles, not for the add or
		// delete tiles.
		chatMemberList.remove(position);
		memberList.remove(position);
		memberIds = "";
		if(memberList != null){
			int size = memberList.size();
			for(int i=0;i<size;i++){
				if(i != size-1){
					memberIds = memberIds + memberList.get(i).getSysid() + ",";
				}else{
					memberIds = memberIds + memberList.get(i).getSysid();
				}
			}
		}
		memberAdapter.notifyDataSetChanged();
	}

	
	
	
}
