/*
 * Lets the user pick which company (community) to sign in to, or picks one automatically. onCreate
 * uses qkyApplication.identityLists when it is set. When a switch starts with no list, it logs in
 * again through loginQKYTask, whose callback stores the list and calls setupCommunities. Once an
 * identity is chosen, expiry and disabling checks run and the chat service connects. saveLocalData
 * then replaces the stored identity and community rows and calls requestUserList. UserListCallback
 * fills the member map and the member database, then opens the next screen and finishes. Both
 * network callbacks share progressDialog.
 */
package com.nortatec.app.frame.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.global.AbAppConfig;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.baidu.AppPrefsUtil;
import com.nortatec.app.dao.CommunityDao;
import com.nortatec.app.dao.IdentityDao;
import com.nortatec.app.dao.MemberDao;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.login.SelectBossOrEmployeeActivity;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.personal.adapter.IdentityListAdapter;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.PreferenceUtils;
import com.nortatec.app.utils.ProxyUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 公司列表
 */
public class CommunityListActivity extends BaseActivity {
	@ViewInject(R.id.mListView)
	private ListView listView;
	
	public Dialog progressDialog;//访问进度条
	
	public Context context;
	CommunityListActivity activity;
	private AbTitleBar titleBar;
	/**
	 * Read from preferences in onCreate. When several companies come back and the screen is not
	 * switching, setupCommunities signs in again to the company whose listid matches this value.
	 */
	private String listId = "";// 记住上次登录的公司ID
	private IdentityListAdapter adapter;
	/**
	 * Comes from the "changeCommunity" Intent extra. When true, the title bar gets back and right
	 * icons, and the automatic reselection is skipped. It also starts a new login when no list is
	 * cached.
	 */
	private boolean changeCommunity = false;
	
	private IdentityDao identityDao;
	private CommunityDao communityDao;
	MemberDao memberDao;

	/**
     * 初始化标题栏
     */
	private void initialize() {
		titleBar = getTitleBar();
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setTitleText(R.string.select_company);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		if(changeCommunity){
    		titleBar.setLogo(R.drawable.button_selector_back);
    		ImageView mRightBtnImageView = new ImageView(activity);
    		mRightBtnImageView.setImageResource(R.drawable.title_bar_reight_bg);
            titleBar.addRightView(mRightBtnImageView);
    	}
	}

	/**
     * 请求用户数据列表
     * @param listId 社区ID
     * @param sysId 用户ID
     */
	private void requestUserList(String listId, String sysId) {
		// abRequestParams is the parameter object inherited from BaseActivity. The member request
		// always asks for page 1 of the given list and user.
		abRequestParams.put("listid", listId);
		abRequestParams.put("pageNo", "1");
		abRequestParams.put("ids", sysId);
		qkyApplication.httpConfig.qkyGetUserList(abRequestParams,
				new UserListCallback(context));
	}
	
	/**
	 * 获取用户数据列表回调函数
	 */
	class UserListCallback extends NetworkErrorListener {
		final CommunityListActivity activity = CommunityListActivity.this;

		public UserListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// 开始访问网络
			if (progressDialog == null) {
				// Created on first use and reused after that. onFailure sets it to null, so the
				// next request builds a new dialog.
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Only this failure path dismisses the dialog, because onFinish is empty. On success
			// the activity finishes instead.
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					AbLogUtil.e("CommunityListActivity", "dismiss dialog error");
				}
			}
			AbLogUtil.i(activity, "statusCode = " + statusCode);
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			// 解析返回的Json数据
			JSONObject jsonObject = JSON.parseObject(content);
			// The response body must be a JSON object that holds a "list" array of members.
			JSONArray jsonArray = jsonObject.getJSONArray("list");

			List<Member> memberList = JSON.parseArray(jsonArray.toString(),
					Member.class);

			// 将JSON数据添加到成员信息数据库中
			new Thread(new ContactInsertTask(this,memberList)).start();
			
			// 将JSON数据添加到成员信息Map中
			for (int i = 0; i < memberList.size(); i++) {
				Member member = memberList.get(i);
				// The map is keyed by sysid, so when a sysid appears twice, the later member in
				// the list wins.
				qkyApplication.getmMemberMap().put(member.getSysid(), MemberUtils.setUserHearder(member));
			}
			
			// 成员信息加载完毕，更新融云用户信息
			RongYunManager.getInstance(context.getApplicationContext())
					.setUserInfor();
			
			// 老板或CEO先选择身份
			Intent intent = new Intent();
			// Opens SelectBossOrEmployeeActivity when the first proxy flag is true or the user
			// logged in as CEO, and MainFrameActivity otherwise. Example: a CEO login whose first
			// flag is false still gets the role choice.
			intent.setClass(CommunityListActivity.this, QkyCommonUtils.GetProxy(context).get(0)
					|| QkyCommonUtils.isCeoLogin(context) ? SelectBossOrEmployeeActivity.class : MainFrameActivity.class);
			intent.putExtra("notice", getIntent().getBooleanExtra("notice", false));
			// Because finish() runs right after, the back button does not return to this picker.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			CommunityListActivity.this.finish();
		}

		@Override
		public void onFinish() {
		}

	}

	/**
     * 加载公司列表
     */
	private void setupCommunities() {
		String id;
		List<IdentityList> identityLists = qkyApplication.identityLists;
		int count = identityLists.size();
		// Saves the number of companies under "loginuserlistnum" before any branch. The count is
		// stored even when automatic selection fails below.
		getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE).edit().putInt("loginuserlistnum", count).commit();
		// 如果只获取到一个公司,就不显示公司列表,直接显示对应的tab界面
		if (count == 1) {
			if (QkyCommonUtils.isNetWorkConnected(this) == false) {
				//网络错误
				AbToastUtil.showToast(activity, R.string.network_isnot_available);
				// Returning here skips the adapter setup at the end of the method, so no list is
				// shown.
				return;
			}
			//设置当前登录的角色信息
			qkyApplication.identityList = qkyApplication.identityLists.get(0);
			
			Identity identity = qkyApplication.identityList.getIdentity();
			
			//百度云推送
			PushManager.startWork(context, 0, AppPrefsUtil.getMetaValue(context, "api_key"));
			
			// Each failed check here shows a toast and closes the screen, so no chat login or data
			// save happens. Example: an isExpired value of "1" shows the expired message and
			// finishes.
			if(identity == null){
				AbToastUtil.showToast(context, R.string.load_company_fail);
				finish();
				return;
			}
			//判断当前社区是否过期
			if(identity != null && "1".equals(identity.getIsExpired())){
				AbToastUtil.showToast(context, R.string.community_is_expired);
				finish();
				return;
			}
			//判断当前社区是否被禁用
			if(ProxyUtils.isCommunityDisable(context)){
				AbToastUtil.showToast(context, R.string.community_is_disabled);
				finish();
				return;
			}
			// 登录融云
			RongYunManager.getInstance(context.getApplicationContext())
			.connect(identity.getImtoken(), context);
			
			//保存数据库数据到本地
			saveLocalData();
		} else {
			// With several companies, only a non-empty remembered listId that matches an entry
			// selects a company. If nothing matches, the user picks from the list.
			if(!changeCommunity){//非切换社区公司
				if(!TextUtils.isEmpty(listId)){//登录公司存在
					for (int i = 0; i < count; i++) {
						id = identityLists.get(i).getSocial().getListid();
						if (listId.equals(id)) {
							qkyApplication.identityList = qkyApplication.identityLists.get(i);
							Identity identityE = qkyApplication.identityList.getIdentity();
									
							//百度云推送
							PushManager.startWork(context, 0, AppPrefsUtil.getMetaValue(context, "api_key"));
									
							if(identityE == null){
								AbToastUtil.showToast(context, R.string.load_company_fail);
								// Unlike the single-company branch, a failed check here only
								// breaks the loop. The list below is still shown, so another
								// company can be picked.
								break;
							}
							//判断当前社区是否过期
							if(identityE != null && "1".equals(identityE.getIsExpired())){
								AbToastUtil.showToast(context, R.string.community_is_expired);
								break;
							}
							//判断当前社区是否被禁用
							if(ProxyUtils.isCommunityDisable(context)){
								AbToastUtil.showToast(context, R.string.community_is_disabled);
								break;
							}
							// 登录融云
							RongYunManager.getInstance(context.getApplicationContext())
							.connect(identityE.getImtoken(), context);
							
							//保存数据库数据到本地
							saveLocalData();
							
							break;
						}
					}
				}
			}
		}
		
		// Always built from the full identityLists, so the list also appears after an automatic
		// selection until UserListCallback moves on.
		adapter = new IdentityListAdapter(this,qkyApplication.identityLists, R.layout.activity_community_list_item);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new CommunityItemClickListener(this));
	}
	
	/**
     * 保存数据库数据到本地
     */
	final void saveLocalData(){
				//刷新群组信息
				RongYunManager.getInstance(context.getApplicationContext()).refreshGroup(context);
				
				//查询数据库内的记录
				identityDao.startWritableDatabase(false);
				// saveLocalData needs qkyApplication.identityList with a non-null identity and
				// social. It keeps one identity row and one community row by deleting each
				// existing row by id before it inserts the current one.
				String sqlIdentit = "select distinct * from IdentityList;";
			    List<Identity> identityList = identityDao.rawQuery(sqlIdentit, null, Identity.class);
			    if(identityList.size()>0){	
					for (int i = 0; i < identityList.size(); i++)
						identityDao.delete(identityList.get(i).getId());
				}
			    //将identityList添加到数据库
			    if(identityDao.insert(qkyApplication.identityList.getIdentity())==-1){
			    	AbLogUtil.i(context, "用户个人信息写入数据库失败");
			    }
			    
			    //查询社区内的记录 
			    communityDao.startWritableDatabase(false);
			    String sqlCMember = "select distinct * from Community;";
			    List<Community> communityList =communityDao.rawQuery(sqlCMember, null, Community.class);
				if(communityList.size()>0){
					for (int i = 0; i < communityList.size(); i++)
						communityDao.delete(communityList.get(i).getId());
				}

				//将communityList添加到数据库
				if(communityDao.insert(qkyApplication.identityList.getSocial()) == -1){
					AbLogUtil.i(context, "用户社区信息写入数据库失败");
				}
		     	communityDao.closeDatabase();
		     	// Stores the chosen listid in preferences so the next start can select it again.
		     	PreferenceUtils.getInstance(
						applicationContext, null).setCookieListID(
								qkyApplication.identityList.getSocial().getListid());
		    	
		     	// 加载成员
		     	if(qkyApplication.getmMemberMap() != null){
		     		qkyApplication.getmMemberMap().clear();
		     	}else{
		     		qkyApplication.setmMemberMap(new HashMap<String, Member>());
		     	}
				// Starts the member download, whose callback leads to the next screen.
				requestUserList(qkyApplication.identityList.getSocial().getListid(),
						qkyApplication.identityList.getIdentity().getSysid());	
	}
	
	/**
     * 删除本地数据库中的成员
     */
	final void clearLocalMembers(){
		// Opens the database for reading and then writing, and deletes by id every contact that
		// MemberUtils.getAllContact returns.
		memberDao.startReadableDatabase();
		memberDao.startWritableDatabase(false);
		List<Member> list = MemberUtils.getAllContact(context);
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++)
				memberDao.delete(list.get(i).getId());
		}
	}
	
	/**
     * 登录并获取社区列表
     */
	public void loginQKYTask() {
		// Logs in again with the account and password stored in preferences. Without a network it
		// only shows a toast.
		if (QkyCommonUtils.isNetWorkConnected(context) == false) {
			//没有网络
			AbToastUtil.showToast(activity, R.string.network_isnot_available);
			return;
		}
		String cookieAccountNumber = PreferenceUtils.getInstance(
				context, null).getCookieAccountNumber();
		String cookiePassword = PreferenceUtils.getInstance(
				context, null).getCookiePassword();

		abRequestParams.put("account", cookieAccountNumber);
		abRequestParams.put("passwd", cookiePassword);
		qkyApplication.httpConfig.qkyLogin(abRequestParams, new CommunityListCallback(
				context));
	}
	
	/**
	 * 登录获取社区列表的请求回调类
	 */
	private class CommunityListCallback extends NetworkErrorListener {
		public CommunityListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// 开始访问网络
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbLogUtil.i(context, "content = " + content);
		}
		
		@Override
		public void onFinish() {
			// Runs after both success and failure. The reference is kept, so the next onStart
			// shows the same dialog again.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			try {
				JSONObject jsonObject = JSON.parseObject(content);
				if (jsonObject != null) {
					String code = jsonObject.getString("code");
					// Only code "1" counts as success. Code "0", any other code, a missing
					// "listusers" array or a parse error leave the screen as it is. Exceptions are
					// printed, not thrown.
					if (!"0".equals(code)) {
						if ("1".equals(code)) {
							// 登录成功
							JSONArray jsonArray = jsonObject
									.getJSONArray("listusers");
							if (jsonArray != null) {
								List<IdentityList> identityLists = JSON
										.parseArray(jsonArray.toString(),
												IdentityList.class);
								if (identityLists != null) {
									qkyApplication.identityLists = identityLists;
									setupCommunities();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_community_list);
		ViewUtils.inject(this);
		
		activity = this;
		context = this;
		
		Intent intent = getIntent();
		 if(intent != null){
			 changeCommunity = intent.getBooleanExtra("changeCommunity", false);
		 }
		
		identityDao = new IdentityDao(context);
		communityDao = new CommunityDao(context);
		memberDao = new MemberDao(context);
		
		listId = PreferenceUtils.getInstance(
				applicationContext, null).getCookieListID();
		
		initialize();
		// Example: a switch with no cached list logs in again. A normal entry with no list shows a
		// toast and loads nothing.
		if(qkyApplication.identityLists == null){
			//切换社区存在列表为空的不正常状态
			//数据为空，必须重登录
			if(changeCommunity){
				loginQKYTask();
			}else{
				AbToastUtil.showToast(context, R.string.load_company_fail);
			}
		}
		else{
			setupCommunities();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); 
		MobclickAgent.onResume(this);
	}
}
