/*
 * Shows a sorted list of contacts, leaving out the current user, lets the user pick members, and
 * then acts on the launching intent's key_type: it opens a private chat, creates a discussion,
 * adds members to an existing discussion or group, or creates a group. Members come from the
 * application's in-memory map if it has entries, else from the local database, else from a server
 * request. All three paths end in buildMemberList, which fills allMembers, displayedMembers,
 * unfilteredMembers and selectedMembers. Preset members from the intent are marked selected and,
 * unless isSelectDefault is set, locked and counted in preselectedCount, which the add-member
 * branches compare against.
 */
package com.nortatec.app.modules.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.view.TopTabWidget;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.model.im.RongGroup;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.modules.common.adapter.WorkerAdapter;
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.http.PinyinHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ChatFriendListActivity extends BaseActivity implements TopTabWidget.OnIndicatorSelectedListener{
    
	//context 上下文
	Context context;
	//adapter 成员适配器
	WorkerAdapter adapter;
	//allMembers 所有成员
	private List<Member> allMembers;
	/**
	 * Sysid of the current identity. buildMemberList calls equals on it to leave the user out, so
	 * it must be set before any list is built.
	 */
	private String currentUserId;
	private String currentUserName;
	/**
	 * The same list instance is handed to WorkerAdapter, so it is changed in place with clear and
	 * addAll and never reassigned.
	 */
	List<SuperMember> displayedMembers;
	/**
	 * Full copy of displayedMembers taken after each build, used to restore the list when tab 0 is
	 * selected.
	 */
	List<SuperMember> unfilteredMembers;
	ArrayList<SuperMember> selectedMembers;
	/**
	 * Rebuilt on each confirm click for types 102 and 103, holding only selected members whose
	 * canCheck flag is still true.
	 */
	ArrayList<Member> checkedMembers;
	/**
	 * Extras key under which the caller passes an ArrayList of ChatMember to preselect.
	 */
	public static String selectListKey="selectlist";
	private ArrayList<ChatMember> presetChatMembers;
	PinyinHelper pinyinHelper;
	private int savedFirstVisible=0;
	private int savedSelection=0;
	int currentTab = 0;
	/**
	 * When false, the top tab indicator is hidden in onCreate.
	 */
	private boolean onlyPerson = false;
	/**
	 * Id of the discussion or group that members are added to in types 102 and 103.
	 */
	private String targetId;
	/**
	 * Shared by the request listeners and the add-to-discussion path; it is created on first use
	 * and reused after that.
	 */
	public Dialog progressDialog;
	
	/**
	 * When true, preset members are shown selected but stay checkable and are not counted in
	 * preselectedCount.
	 */
	private boolean selectDefault = false;
	/*
	 * 101 create discussion
	 * 102 joinDiscussionGroup
	 * 103 joinNormalGroup
	 * 104 create Normal Group
	 */
	private int selectType = 100;
	@ViewInject(R.id.top_indicator)
	private TopTabWidget topIndicator;
	@ViewInject(R.id.sidebar)
	private WorkerLetterBar sidebar;
	@ViewInject(R.id.list_worker)
	private ListView listWorker;
	@ViewInject(R.id.query)
	private EditText searchInput;
	@ViewInject(R.id.search_clear)
	ImageButton searchClear;
	@ViewInject(R.id.title_right_btn)
	TextView titleRightButton;

	/**
	 * Views are injected before any field is read. initialize runs before the adapter is created,
	 * so the first buildMemberList sees a null adapter and skips notifyDataSetChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_about_someone);
		ViewUtils.inject(this);
		context = this;
		Intent intent =getIntent();
		if(intent!=null){
			selectDefault = intent.getBooleanExtra("isSelectDefault", false);
			onlyPerson = intent.getBooleanExtra("isonlyperson", false);
			selectType = intent.getIntExtra("key_type", 100);
			targetId=intent.getStringExtra("targetId");
			if(intent.getExtras()!=null){
				try{
					// A failed cast or a missing entry leaves presetChatMembers null, so nothing
					// is preselected.
					presetChatMembers =(ArrayList<ChatMember>) intent.getExtras().get(selectListKey);
				}catch (Exception e) {
				}
			}
		}

		if(!onlyPerson){
			topIndicator.setVisibility(View.GONE);
		}
		pinyinHelper = PinyinHelper.getInstance();
		//创建成员列表
		initialize();
		adapter = new WorkerAdapter(context, R.layout.item_worker_list, displayedMembers, sidebar);
		listWorker.setAdapter(adapter);
		listWorker.setOnItemClickListener(new MemberSelectListener(this));
		sidebar.setListView(listWorker);
		topIndicator.setOnTopIndicatorListener(this);
		searchInput.addTextChangedListener(new MemberSearchWatcher(this));
	}

	/**
	 * The lists are recreated on each call. If no identity list can be found, either in memory or
	 * in the database, no member list is built and the screen stays empty.
	 */
	private void initialize() {
		allMembers = new ArrayList<Member>();
		unfilteredMembers = new ArrayList<SuperMember>();
		displayedMembers = new ArrayList<SuperMember>();
		selectedMembers = new ArrayList<SuperMember>();
		//得到身份列表
		IdentityList identityList = qkyApplication.identityList;
		if(identityList==null){
			qkyApplication.identityList=DbUtil.getIdentityList(context);
			identityList = qkyApplication.identityList;
		}
		if(identityList!=null){
			Identity identity = identityList.getIdentity();
			currentUserId=identity.getSysid();
			currentUserName=identity.getUser_name();
			//最早使用的，加载本地缓存，类似Map<String,Member>,member中包含了userhearder（即首字母）
			if(qkyApplication.getmMemberMap()!=null&&!qkyApplication.getmMemberMap().isEmpty()){
				buildMemberList();
				// Button label by selection count: 0 gives the plain ok text, 5 gives "ok(5)", and
				// 150 gives "ok(99+)". The same rule is repeated after each load path.
				if (selectedMembers.size() == 0) {
					titleRightButton.setText(getResources().getString(R.string.ok));
				} else if (selectedMembers.size() > 99) {
					titleRightButton.setText(getResources().getString(R.string.ok) + "(99+)");
				} else {
					titleRightButton.setText(getResources().getString(R.string.ok) + "(" + selectedMembers.size() + ")");
				}
			}else{
				//在当前程序内存中找不到所有的成员
				//则可以从数据库中加载
				List<Member> localMembers=MemberUtils.getAllContact(context);
				if(localMembers!=null&&localMembers.size()!=0){
					//读取到了，放入全局类qkyApplication的成员容器中
					if (qkyApplication.getmMemberMap() != null) {
						qkyApplication.getmMemberMap().clear();
					} else {
						qkyApplication.setmMemberMap(new HashMap<String, Member>());
					}
					Map<String, Member> memberMap = qkyApplication.getmMemberMap();
					// The map is keyed by sysid, so a later member with the same sysid replaces an
					// earlier one.
					for (Member member : localMembers) {
						memberMap.put(member.getSysid(),MemberUtils.setUserHearder(member));
					}
					buildMemberList();
					if (selectedMembers.size() == 0) {
						titleRightButton.setText(getResources().getString(R.string.ok));
					} else if (selectedMembers.size() > 99) {
						titleRightButton.setText(getResources().getString(R.string.ok) + "(99+)");
					} else {
						titleRightButton.setText(getResources().getString(R.string.ok) + "(" + selectedMembers.size() + ")");
					}
				}else{
					//本地找不到了，就向服务器请求
					fetchMembers(qkyApplication.identityList.getSocial().getListid(), qkyApplication.identityList.getIdentity().getSysid());
				}
			}
		}
	}

	/**
	 * Puts the ids of the first size selected members into the participant list. The title is the
	 * current user's name followed by the members' names, comma-separated: user "Li" with A and B
	 * gives "Li,A,B". Nothing happens when RongIM has no instance.
	 */
	private void createDiscussion(int size) {
		ArrayList<String> creatmestr = new ArrayList<String>();
		StringBuffer myname=new StringBuffer("");
		if (!TextUtils.isEmpty(currentUserName)) {
			myname.append(currentUserName).append(",");
		}
				
		for (int i = 0; i < size; i++) {
			Member member = selectedMembers.get(i).getMember();
			creatmestr.add(member.getSysid());	
			if(i != (size-1)){
				myname.append(member.getUser_name()).append(",");
			}else{
				myname.append(member.getUser_name());
			}
		}
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().createDiscussionChat(context,
					creatmestr,myname.toString());
		}
	}

	/**
	 * Fills the shared abRequestParams, asks only for page 1 and passes the sysid argument as
	 * "ids".
	 */
	private void fetchMembers(String listid, String username) {
		abRequestParams.put("listid", listid);
		abRequestParams.put("pageNo", "1");
		abRequestParams.put("ids", username);
		qkyApplication.httpConfig.qkyGetUserList(abRequestParams,new MemberListListener());
	}

	/**
	 * Walks the global member map, skipping the "item_groups" key and the current user, sorts with
	 * MemberComparator and wraps each member in an unselected SuperMember. A member whose sysid
	 * matches a preset ChatMember's user is marked selected and added to selectedMembers. If
	 * selectDefault is false it is also locked and counted, so one matching preset gives
	 * preselectedCount 1.
	 */
	private void buildMemberList() {
		// 这个List是按照字母规定分好类的成员
		allMembers.clear();
		unfilteredMembers.clear();
		Iterator<Entry<String, Member>> iterator = QKYApplication.getInstance().getmMemberMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Member> next = iterator.next();
			if(!next.getKey().equals("item_groups")){
				Member value = next.getValue();
				if(!currentUserId.equals(value.getSysid())){
					allMembers.add(value);
				}
			}
		}
		
		Collections.sort(allMembers, new MemberComparator(this));
		for(int i=0;i<allMembers.size();i++){
			SuperMember superMember = new SuperMember();
			superMember.setMember(allMembers.get(i));
			superMember.setSelect(false);
			superMember.setDepartment(false);
			//添加已经选中的列表
			if(presetChatMembers!=null){
				int presetSize = presetChatMembers.size();
				boolean needBreak = false;
				for (int j = 0; j < presetSize; j++) {
					Member presetMember = presetChatMembers.get(j).getUser();
					if(presetMember != null){
						if(presetMember.getSysid() != null &&  presetMember.getSysid().equals(superMember.getMember().getSysid())){
							superMember.setSelect(true);
							if(!selectDefault){
								superMember.setCanCheck(false);
								preselectedCount ++;
							}
							selectedMembers.add(superMember);
							needBreak = true;
							break;
						}
					}
				}
				// Both paths add the member once. The flag only makes the matched case skip the
				// second add below.
				if(needBreak){
					displayedMembers.add(superMember);
					continue;
				}
			}
			displayedMembers.add(superMember);
		}
		unfilteredMembers.addAll(displayedMembers);
		// Null on the first call from onCreate, since the adapter is created afterwards.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.title_right_btn)
	public void clickTitleRight(View view) {
		int selectedMemberSize = selectedMembers.size();
		// An empty selection ignores the click for every type.
		if(selectedMemberSize ==0 ){
			return ;
		}
		switch (selectType) {
		//创建讨论组
		case 101:
			// A single selection closes the screen without creating a discussion.
			if(selectedMemberSize==1){
				this.finish();
			}else{
				createDiscussion(selectedMemberSize);
				setResult(RESULT_OK);
				finish();
			}
			break;
		//加入讨论组
		case 102:
			// If the selection is no larger than the locked presets, nothing new was picked: 3
			// locked presets with 3 selected just finishes.
			if(selectedMemberSize <= preselectedCount){
				this.finish();
				return ;
			}
			// Locked presets are filtered out here. With selectDefault true the presets stay
			// checkable and are sent again.
			checkedMembers = new ArrayList<Member>();
			for (int i = 0; i < selectedMemberSize; i++) {
				SuperMember superMember =selectedMembers.get(i);
				if(superMember.isCanCheck()){
					checkedMembers.add(superMember.getMember());
				}				
			}
			int memberSize = checkedMembers.size();
			if(memberSize>0){
				ArrayList<String> creatmestr = new ArrayList<String>();
				for(int i=0;i<memberSize;i++){
					creatmestr.add(checkedMembers.get(i).getSysid());
				}
				if (RongIM.getInstance() != null && this.targetId != null) {
					try {
						// A dialog is created and shown only if none exists yet. An existing one
						// is not reshown here.
						if (progressDialog == null) {
							this.progressDialog = QkyCommonUtils.createProgressDialog(context,R.string.sending);
							this.progressDialog.show();  
						}
					} catch (Exception e) {
					}
					RongIM.getInstance().addMemberToDiscussion(this.targetId ,creatmestr, new AddMemberCallback(this));
				}else{
					// Without a RongIM instance or a targetId the screen closes and no members are
					// added.
					this.finish();
				}
			}else{
				this.finish();
			}			
			break;
		//加入群组
		case 103:
			if(selectedMemberSize <= preselectedCount){
				this.finish();
				return ;
			}
			checkedMembers = new ArrayList<Member>();
			for (int i = 0; i < selectedMemberSize; i++) {
				SuperMember superMember =selectedMembers.get(i);
				if(superMember.isCanCheck()){
					checkedMembers.add(superMember.getMember());
				}					
			}
			int checkedSize = checkedMembers.size();
			if(checkedSize>0){
				// Joins the ids with commas, so three members give "a,b,c".
				StringBuffer members=new StringBuffer("");
				for (int i = 0; i < checkedSize; i++) {
					if(i != (checkedSize-1)){
						members.append(checkedMembers.get(i).getSysid()).append(",");
					}else{
						members.append(checkedMembers.get(i).getSysid());
					}
				}
				abRequestParams.put("groupid", this.targetId);
				abRequestParams.put("ids", members.toString());
				//发起异步请求，添加群聊成员
				qkyApplication.httpConfig.qkyJoinRongyunGroup(abRequestParams, new AddMemberResponseHandler(this, context));
			}else{
				this.finish();
			}			
			break;
		//创建群组
		case 104:
			// The empty case is already excluded above. In practice this only stops when there is
			// no current user id.
			if(selectedMemberSize == 0 || TextUtils.isEmpty(currentUserId)){
				break;
			}
			abRequestParams.put("createuserid", currentUserId);
			abRequestParams.put("type", "1");
			StringBuffer groupmember=new StringBuffer("");
			StringBuffer discussionname=new StringBuffer("");
			if (!TextUtils.isEmpty(currentUserName)) {
				// Same title rule as createDiscussion. userids lists only the selected members,
				// for example "a,b", while groupname starts with the current user's name.
				discussionname.append(currentUserName).append(",");
			}
			for (int i = 0; i < selectedMemberSize; i++) {
				Member member = selectedMembers.get(i).getMember();
				if(i != (selectedMemberSize-1)){
					groupmember.append(member.getSysid()).append(",");
					discussionname.append(member.getUser_name()).append(",");
				}else{
					discussionname.append(member.getUser_name());
					groupmember.append(member.getSysid());
				}
			}
			abRequestParams.put("groupname", discussionname.toString());
			abRequestParams.put("userids", groupmember.toString());
			qkyApplication.httpConfig.qkyCreateRongyunGroup(abRequestParams, new CreateGroupListener(context));
			break;
		default:
			// One member opens a private chat, and the screen finishes only if RongIM has an
			// instance. More members create a discussion and finish without setResult, unlike type
			// 101.
			if(selectedMemberSize==1){
				Member member = selectedMembers.get(0).getMember();
				String targetId=member.getSysid();
				String title=member.getUser_name();
				//打开单聊
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startPrivateChat(context, targetId, title);
					this.finish();
				}
			}else{
				createDiscussion(selectedMemberSize);
				finish();
			}
			break;
		}
	}
	
	@OnClick(R.id.back_btn)
	public void clickTitleBack(View view){
		KeyboardUtils.hideSoftKeybord(this);
		this.finish();
	}

	/**
	 * 通讯录搜索输入框清空
	 * @param view
	 */
	@OnClick(R.id.search_clear)
	public void clickSearchClear(View view){
		// Hides the keyboard only when the window's soft input mode is not the hidden state and a
		// view has focus. Clearing the text then fires the MemberSearchWatcher registered in
		// onCreate.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 判断是否存在虚拟键盘
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		searchInput.getText().clear();
	}
	
	//0为成员列表
	@Override
	public void onIndicatorSelected(int position) {
			// Only position 0 does anything. It clears the search, hides the keyboard and copies
			// unfilteredMembers back into displayedMembers in place. Other positions only record
			// currentTab.
			currentTab = position;
			//记住列表开始的位置
			switch (position) {
			//成员列表
			case 0:
				savedFirstVisible=listWorker.getFirstVisiblePosition();
				searchInput.getText().clear();
				KeyboardUtils.hideSoftKeybord(ChatFriendListActivity.this);
				displayedMembers.clear();
				displayedMembers.addAll(unfilteredMembers);
				adapter.notifyDataSetChanged();
				listWorker.setSelection(savedSelection);
				break;
			default:
				break;
			}
	}
   
    /**
     * Handles the server member request. onStart shows or reuses the loading dialog, and onSuccess
     * replaces the global map and rebuilds the list. onFailure only logs, and onFinish dismisses
     * the dialog.
     */
    private class MemberListListener extends AbStringHttpResponseListener {
		@Override
		public void onStart() {
			if(progressDialog==null){
				progressDialog=QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content){
			JSONObject json = JSON.parseObject(content);
			JSONArray jsonArray = json.getJSONArray("list");
			// A response without a "list" array leaves the global map and all lists unchanged.
			if(jsonArray!=null){
				List<Member> memberlist = JSON.parseArray(jsonArray.toString(), Member.class);
				//读取到了，放入全局类qkyApplication的成员容器中
				if (qkyApplication.getmMemberMap() != null) {
					qkyApplication.getmMemberMap().clear();
				} else {
					qkyApplication.setmMemberMap(new HashMap<String, Member>());
				}
				Map<String, Member> memberMap = qkyApplication.getmMemberMap();
				for (Member member : memberlist) {
					// Stored by sysid after setUserHearder, the same way as the database path in
					// initialize.
					memberMap.put(member.getSysid(),MemberUtils.setUserHearder(member));
				}
				buildMemberList();
				if (selectedMembers.size() == 0) {
					titleRightButton.setText(getResources().getString(R.string.ok));
				} else if (selectedMembers.size() > 99) {
					titleRightButton.setText(getResources().getString(R.string.ok) + "(99+)");
				} else {
					titleRightButton.setText(getResources().getString(R.string.ok) + "(" + selectedMembers.size() + ")");
				}
			}			
		}
		@Override  
		public void onFailure(int statusCode, String content, Throwable e) {
			// 请求失败 
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbLogUtil.i(context, "获取成员信息失败");  
		}
		@Override
        public void onFinish() {
			try {
				// Dismissal is wrapped in try because the activity may already be gone.
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
        }
	};
	
	/**
	 * A response counts as success only when "code" is "1". Then the "chatgroup" object is parsed
	 * and its Group is cached in RongYunManager's map. If the map is null the groups are refreshed
	 * instead. The group chat is then opened and the activity finishes with RESULT_OK. Any other
	 * code shows the server's "msg" as a toast.
	 */
	private class CreateGroupListener extends NetworkErrorListener {
		public CreateGroupListener(Context context) {
			super(context);
		}
		@Override
		public void onStart() {
			try {
				if(progressDialog==null){
					progressDialog=QkyCommonUtils.createProgressDialog(context, R.string.creating);
					progressDialog.show();
				}else if(!progressDialog.isShowing()){
					progressDialog.show();
				}
			} catch (Exception e) {
			}
		}
		@Override
		public void onSuccess(int statusCode, String content){
			JSONObject jobj = JSON.parseObject(content);
			if(jobj != null){
				if("1".equals(jobj.getString("code"))){				
					RongGroup rongGroup = JSON.parseObject(jobj.getString("chatgroup"), RongGroup.class);
					HashMap<String, Group> groupMap = RongYunManager.getInstance(context.getApplicationContext()).getGroupMap();
					if(rongGroup!=null){
						if(groupMap!=null){
							String groupname = rongGroup.getGroupname();
							String groupicon = rongGroup.getGroupicon();
							// An empty icon string gives a null Uri instead of parsing an empty
							// address.
							Group group = new Group(rongGroup.getSysid(), groupname, TextUtils.isEmpty(groupicon)?null:Uri.parse(groupicon));
							groupMap.put(rongGroup.getSysid(), group);
							RongYunManager.getInstance(context.getApplicationContext()).setGroupMap(groupMap);
						}else{
							RongYunManager.getInstance(context.getApplicationContext()).refreshGroup(context);
						}
						RongIM.getInstance().startGroupChat(context, rongGroup.getSysid(), rongGroup.getGroupname());
						setResult(RESULT_OK);
						finish();
					}else{
						AbToastUtil.showToast(context, R.string.create_group_fail);
					}
				}else{
					AbToastUtil.showToast(context, jobj.getString("msg"));
				}
			}else{
				AbToastUtil.showToast(context, R.string.create_group_fail);
			}
		}
		@Override  
		public void onFailure(int statusCode, String content, Throwable e) {
			// The base class handles the failure first, then the creation-failed toast is shown.
			super.onFailure(statusCode, content, e);
			AbToastUtil.showToast(context, R.string.create_group_fail);
		}
		@Override
	    public void onFinish() {
			try {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
	    }
	};
	/**
	 * Count of locked preset members. buildMemberList adds to it, and types 102 and 103 compare
	 * the selection size against it.
	 */
	private int preselectedCount=0;
	@Override
	protected void onPause() {
		super.onPause();
		// This page-end call pairs with onPageStart in onResume under the same page name, so the
		// analytics page time is measured between them.
		MobclickAgent.onPageEnd("SelectAboutSomeOneActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectAboutSomeOneActivity");
		MobclickAgent.onResume(this);
	}
}
