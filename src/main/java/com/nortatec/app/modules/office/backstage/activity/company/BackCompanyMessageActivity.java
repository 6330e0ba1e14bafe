/*
 * Back-office screen for one company or one department: it shows that unit's managers,
 * sub-departments and members as fetched from the server, and lets the user add members or
 * departments. onCreate reads either a "social" (company) or a "depart" extra, sets the department
 * id to query and the parent id for new departments, then calls loadDepartments and binds three
 * adapters to the displayed lists. DepartmentListHandler refills those lists in place. A broadcast
 * with action BACK_COMPANY_MESSAGE_LIST, which StatusChangeHandler also sends, triggers another
 * reload. All request handlers share one progressDialog field.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.back.Social;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.department.BackDepartment;
import com.nortatec.app.modules.office.backstage.adapter.BackDepartmentAdapter;
import com.nortatec.app.modules.office.backstage.adapter.ManagersAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台公司信息
 *
 */
public class BackCompanyMessageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The activity itself, set in onCreate; dialogs, intents and handlers are built from it.
	 */
	Context context;
	private ImageView titleLeft;
	private TextView titleRight;
	private TextView titleView;
	/**
	 * When both social and department are set, onClick checks social first, so the title button
	 * opens the company editor.
	 */
	private Social social;
	private BackDepartment department;
	//管理员
	private NoScrollListView managersListView;
	private TextView managerTitleView;
	/**
	 * The adapter holds a reference to this list, so a reload must clear it and add to it, never
	 * reassign it; bosses only holds the last parse result.
	 */
	private List<Member> managers;// 显示的管理员列表 
	ManagersAdapter managersAdapter;
	private List<Member> bosses;// 获取的管理员列表 
	//部门
	private TextView departmentTitleView;
	private NoScrollListView departmentListView;
	/**
	 * Same pairing as managers/bosses: departmentAdapter holds departments, and fetchedDepartments
	 * is replaced by each parse.
	 */
	private List<BackDepartment> departments;// 显示的部门列表 
	private List<BackDepartment> fetchedDepartments;// 获取的部门列表 
	BackDepartmentAdapter departmentAdapter;
	//member
	private TextView companyNameView;
	private NoScrollListView memberListView;
	private TextView addUserView;
	private TextView addDepartmentView;
	ManagersAdapter memberAdapter;
	/**
	 * memberAdapter holds members; users is replaced by each parse, and its rows are copied into
	 * members.
	 */
	private List<Member> members;// 显示的列表 
	private List<Member> users;// 获取的列表 
	
	/**
	 * Created lazily by whichever handler starts first and then reused, so its text stays the
	 * first creator's; after a "loading" dialog exists, a later save shows "loading" too.
	 */
	private Dialog progressDialog;
	/**
	 * Sent by saveDepartment as the new department's name; null or empty makes it show a toast
	 * instead of sending.
	 */
	String departmentName;
	private MessageReceiver messageReceiver;
	/**
	 * Passed to BackCreateUserActivity; when a "depart" extra is present it is overwritten with
	 * that department's sysid.
	 */
	private String departId; // intent 传来的departId
	private String departName; // intent 传来的departName
	/**
	 * Sent as departid on every list load; stays "0" when the screen is opened for a company.
	 */
	private String currentDepartId = "0"; // 当前部门id，初始值为0
	/**
	 * Sent as parentid when saving; onCreate sets it to the shown department's sysid, so new
	 * departments are created under it.
	 */
	private String parentId = "0"; // 新建部门的父id
	
	/**
	 * Must run after setContentView in onCreate, because it looks up views from the inflated
	 * layout and makes this activity the click handler for the title and add buttons.
	 */
	private void initialize() {
		titleLeft = (ImageView) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleRight = (TextView) findViewById(R.id.title_right);
		titleRight.setOnClickListener(this);
		

		managerTitleView = (TextView) findViewById(R.id.tv_manager);
		managersListView = (NoScrollListView) findViewById(R.id.managers_list);
		departmentTitleView = (TextView) findViewById(R.id.tv_department);
		departmentListView = (NoScrollListView) findViewById(R.id.department_list);
		
		companyNameView = (TextView) findViewById(R.id.tv_company_name);
		memberListView = (NoScrollListView) findViewById(R.id.member_list);
		addUserView = (TextView) findViewById(R.id.tv_add_user);
		addUserView.setOnClickListener(this);
		addDepartmentView = (TextView) findViewById(R.id.tv_add_department);
		addDepartmentView.setOnClickListener(this);
	}
	
	/**
	 * Three-row dialog for a member: edit, disable, cancel. It is package-private so the listener
	 * classes can reach it, and each listener receives the dialog so it can close it.
	 */
	void showMemberDialog(final Member clickUser){
		LinearLayout view;
		Dialog dialog;
		TextView title;
		TextView one;
		TextView two;
		ImageView iv_blue;
		ImageView iv_gray;
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_three_textview, null);
		dialog = new Dialog(context, R.style.MyDialogStyle);
		title = (TextView)view.findViewById(R.id.dialog_title);
		one = (TextView)view.findViewById(R.id.dialog_one);
		two = (TextView)view.findViewById(R.id.dialog_two);
		iv_blue = (ImageView)view.findViewById(R.id.iv_linear_blue);
		iv_gray = (ImageView)view.findViewById(R.id.iv_linear_gray);
		// The gray separator is shown and the blue one hidden; both member and department dialogs
		// use this style.
		iv_blue.setVisibility(View.GONE);
		iv_gray.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.edit));
		one.setText(getResources().getString(R.string.disable));
		two.setText(getResources().getString(R.string.cancel));
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		//编辑
		title.setOnClickListener(new EditUserClickListener(this,clickUser,dialog));
		//禁用
		one.setOnClickListener(new DisableUserClickListener(this,clickUser,dialog));
		two.setOnClickListener(new DismissDialogListener(this,dialog));
	}
	
	/**
	 * Same dialog layout as showMemberDialog, but the second row reads delete and is wired to
	 * DeleteDepartmentClickListener for the given department.
	 */
	void showDepartmentDialog(final BackDepartment department){
		LinearLayout view;
		Dialog dialog;
		TextView title;
		TextView one;
		TextView two;
		ImageView iv_blue;
		ImageView iv_gray;
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_three_textview, null);
		dialog = new Dialog(context, R.style.MyDialogStyle);
		title = (TextView)view.findViewById(R.id.dialog_title);
		one = (TextView)view.findViewById(R.id.dialog_one);
		two = (TextView)view.findViewById(R.id.dialog_two);
		iv_blue = (ImageView)view.findViewById(R.id.iv_linear_blue);
		iv_gray = (ImageView)view.findViewById(R.id.iv_linear_gray);
		iv_blue.setVisibility(View.GONE);
		iv_gray.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.edit));
		one.setText(getResources().getString(R.string.delete));
		two.setText(getResources().getString(R.string.cancel));
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		//编辑部门
		title.setOnClickListener(new EditDepartmentClickListener(this,department,dialog));
		// 删除部门
		one.setOnClickListener(new DeleteDepartmentClickListener(this,department,dialog));
		two.setOnClickListener(new CancelDialogListener(this,dialog));
	}
	
	/**
	 * Message-only dialog: the first option and its separator are hidden, leaving the message and
	 * an OK row. StatusChangeHandler uses it when a delete returns code "0".
	 */
	private void showMessageDialog(String msg){
		LinearLayout view;
		Dialog dialog;
		TextView title;
		TextView one;
		TextView two;
		ImageView iv_two;
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_three_textview, null);
		title = (TextView)view.findViewById(R.id.dialog_title);
		one = (TextView)view.findViewById(R.id.dialog_one);
		two = (TextView)view.findViewById(R.id.dialog_two);
		iv_two = (ImageView)view.findViewById(R.id.iv_line_two);
		title.setText(msg);
		two.setText(R.string.isok);
		one.setVisibility(View.GONE);
		iv_two.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
		title.setOnClickListener(new CloseDialogListener(this,dialog));
		two.setOnClickListener(new HideDialogListener(this,dialog));
	}
	
	/**
	 * Must run before the adapters in onCreate are built, since each adapter is given one of these
	 * lists.
	 */
	private void initLists(){
		managers = new ArrayList<Member>();
		bosses = new ArrayList<Member>();
		
		departments = new ArrayList<BackDepartment>();
		fetchedDepartments = new ArrayList<BackDepartment>();
		
		members = new ArrayList<Member>();
		users = new ArrayList<Member>();
	}
	
	/**
	 * Inputs a new department name; EditTextConfirmListener receives the EditText and the dialog.
	 */
	private void showAddDepartmentDialog(){
		LinearLayout view;
		Dialog dialog;
		EditText departmentEditText;
		TextView ok;
		TextView cancel;
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dailog_edit_one, null);
		departmentEditText = (EditText)view.findViewById(R.id.ed_department_name);
		ok = (TextView)view.findViewById(R.id.ok);
		cancel = (TextView)view.findViewById(R.id.cancel);
		dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
		ok.setOnClickListener(new EditTextConfirmListener(this,departmentEditText,dialog));
		cancel.setOnClickListener(new ConfirmDialogListener(this,dialog));
	}
	
	/**
	 * Posts a new department, always with departid "0" and comefrom "1". Example: opened with a
	 * department whose sysid is "12", and departmentName "Sales", it sends departmentname=Sales,
	 * parentid=12, departid=0.
	 */
	final void saveDepartment() {
		if (!TextUtils.isEmpty(departmentName)) {
			abRequestParams.put("departmentname", departmentName);
			abRequestParams.put("parentid", parentId);
			abRequestParams.put("departid", "0");
			abRequestParams.put("comefrom", "1");
			Log.i("devtag", "后台添加部门 = " + abRequestParams.getParamString());
			qkyApplication.httpConfig.qkySaveDepartmentByBack(abRequestParams, new SaveDepartmentHandler(context));
		} else {
			Toast.makeText(context, getResources().getString(R.string.input_the_department_name), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends the list request for currentDepartId. The identity list is read from the local
	 * database only when the application copy is null. ids and listuserid both carry the identity
	 * sysid, and listid carries the social's listid, each only when that object exists.
	 */
	private void loadDepartments() {
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		} 
		// Set even when no identity is available, so the request always names the department to
		// list.
		abRequestParams.put("departid", currentDepartId);
		Log.i("devtag", abRequestParams.getParamString());
		qkyApplication.httpConfig.qkyGetBackDepartmentlist(abRequestParams, new DepartmentListHandler(context));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the company editor started from the title button; its result
		// replaces social and the title text.
		switch(requestCode){
		case 1:
			if(resultCode == RESULT_OK && data != null && data.getExtras() != null){
				social = (Social) data.getExtras().get("social");
				titleView.setText(social.getListname());
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// The department editor is started without a result, so this screen gets no callback
			// from it.
			if(social!= null){
				intent = new Intent(context,BackCompanyEditActivity.class);
				intent.putExtra("social", social);
				startActivityForResult(intent, 1);
			}else if(department != null){
				intent = new Intent(context,BackDepartmentEditActivlty.class);
				intent.putExtra("depart", department);
				startActivity(intent);
			}
			break;
		case R.id.tv_add_user:
			// For a company these values come only from the intent extras and may be null.
			intent = new Intent(context, BackCreateUserActivity.class);
			intent.putExtra("departid", departId);
			intent.putExtra("departname", departName);
			startActivity(intent);
			break;
		case R.id.tv_add_department:
			showAddDepartmentDialog();
			break;
		default:
			break;
		}
	}
	
	/*----------------------初始化--------------------------*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_back_company_message);
		context = this;
		// Registered here and unregistered in onDestroy; each call creates a new receiver and
		// stores it in messageReceiver.
		registerMessageReceiver();
		initialize();
		initLists();
		Intent intent = getIntent();
		if(intent != null){
			departId = intent.getStringExtra("departid");//部门id
			departName = intent.getStringExtra("departname");//部门名称
			if(intent.getExtras() != null){
				social = (Social) intent.getExtras().get("social");
				department = (BackDepartment) intent.getExtras().get("depart");
			}
		}
		if (social != null && !TextUtils.isEmpty(social.getListname())) {
			titleView.setText(social.getListname());
			companyNameView.setText(social.getListname());
		}
		// A department extra takes over title, header, query id, parent id and the
		// departId/departName that were read from the intent.
		if (department != null) {
			currentDepartId = department.getSysid();
			parentId = currentDepartId;
			titleView.setText(department.getDepartment_name());
			companyNameView.setText(department.getDepartment_name());
			
			departId = department.getSysid();
			departName = department.getDepartment_name();
		}
		
		// The reply handler notifies the three adapters created below.
		loadDepartments();
		managersAdapter = new ManagersAdapter(context, R.layout.item_back_manager_list, managers);
		managersListView.setAdapter(managersAdapter);
		departmentAdapter = new BackDepartmentAdapter(context, R.layout.item_back_department, departments);
		departmentListView.setAdapter(departmentAdapter);
		memberAdapter= new ManagersAdapter(context, R.layout.item_back_manager_list, members);
		memberListView.setAdapter(memberAdapter);
		managersListView.setOnItemClickListener(new MemberItemClickListener(this));
		managersListView.setOnItemLongClickListener(new MemberItemLongClickListener(this));
		departmentListView.setOnItemClickListener(new DepartmentItemClickListener(this));
		departmentListView.setOnItemLongClickListener(new DepartmentItemLongClickListener(this));
		memberListView.setOnItemClickListener(new MemberListItemClickListener(this));
		memberListView.setOnItemLongClickListener(new MemberListItemLongClickListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver in onCreate.
		unregisterReceiver(messageReceiver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Page end and page start use the same name so the analytics can pair them.
		MobclickAgent.onPageEnd("BackCompanyMessageActivity"); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BackCompanyMessageActivity"); 
	}
	
	/* 广播 */

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.nortatec.BACK_COMPANY_MESSAGE_LIST".equals(intent.getAction())) {
				loadDepartments();
			}
		}
	}
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only orders delivery of ordered broadcasts; the sendBroadcast calls here are
		// not ordered.
		filter.setPriority(1000);
		filter.addAction("com.nortatec.BACK_COMPANY_MESSAGE_LIST");
		registerReceiver(messageReceiver, filter);
	}
	
	
	/**
	 * The operation string, "delete" or "disable", selects the progress text, the failure log and
	 * how a code "0" reply is shown.
	 */
	class StatusChangeHandler extends NetworkErrorListener{

		String operation = null;
		public StatusChangeHandler(Context context,String type) {
			super(context);
			operation = type;
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			if("delete".equals(operation)){
				AbLogUtil.i(context, "删除失败");
			}else if("disable".equals(operation)){
				AbLogUtil.i(context, "设置失败");
			}
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			try{
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// When the dialog is first created here, the operation decides its text.
			if (progressDialog == null) {
				if("delete".equals(operation)){
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.deleting);
				}else if("disable".equals(operation)){
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.dialog_setting);
				}
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			JSONObject jsonObject = JSON.parseObject(content);
			// Code "0" is a refusal carrying a server msg: a delete shows it in a dialog, a
			// disable shows it in a toast. Any other code, except "1", is ignored.
			if ("0".equals(jsonObject.getString("code"))) {
				if("delete".equals(operation)){
					showMessageDialog(jsonObject.getString("msg"));
				}else if("disable".equals(operation)){
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				}
			} else if ("1".equals(jsonObject.getString("code"))) {
				if("delete".equals(operation)){
					AbToastUtil.showToast(context, R.string.success);
				}else if("disable".equals(operation)){
					AbToastUtil.showToast(context, R.string.success);
				}
				loadDepartments();
				Intent intent = new Intent("com.nortatec.contactsfragmen.UPDATE_DATE");
				sendBroadcast(intent);
				// 刷新后台页面
				Intent intentOne = new Intent("com.nortatec.BACK_COMPANY_MESSAGE_LIST");
				sendBroadcast(intentOne);
			}
		}
		
	}
	
	/**
	 * 获取后台部门列表
	 */
	private class DepartmentListHandler extends NetworkErrorListener {

		public DepartmentListHandler(Context context){
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取后台部门列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// 如果dialog为空
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// The code is compared as a string, so replies with a numeric code match the same way.
			JSONObject jsonObject = JSON.parseObject(content);
			if ("0".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			} else if ("1".equals(jsonObject.getString("code"))) {
				// Clearing the old parse result is not what updates the screen; managers below is
				// the list the adapter shows.
				if(bosses != null && bosses.size()>0){
					bosses.clear();
				}
				bosses = JSON.parseArray(jsonObject.getString("bosses"), Member.class);
				managers.clear();
				// Example: with bosses [] and departs holding 2 items, the manager header is
				// hidden, the department header shows, and the department list has 2 rows.
				if(bosses != null && bosses.size()>0){
					managers.addAll(bosses);
					managerTitleView.setVisibility(View.VISIBLE);
				}else{
					managerTitleView.setVisibility(View.GONE);
				}
				managersAdapter.notifyDataSetChanged();
				
				if(fetchedDepartments != null && fetchedDepartments.size()>0){
					fetchedDepartments.clear();
				}
				fetchedDepartments = JSON.parseArray(jsonObject.getString("departs"), BackDepartment.class);
				departments.clear();
				if(fetchedDepartments != null && fetchedDepartments.size()>0){
					departments.addAll(fetchedDepartments);
					departmentTitleView.setVisibility(View.VISIBLE);
				}else{
					departmentTitleView.setVisibility(View.GONE);
				}
				departmentAdapter.notifyDataSetChanged();
				
				if(users != null && users.size()>0){
					users.clear();
				}
				users = JSON.parseArray(jsonObject.getString("users"), Member.class);
				members.clear();
				if(users != null && users.size()>0){
					members.addAll(users);
					// The company name view doubles as the header for the member list, so it is
					// hidden when there are no users, even though onCreate set its text.
					companyNameView.setVisibility(View.VISIBLE);
				}else{
					companyNameView.setVisibility(View.GONE);
				}
				memberAdapter.notifyDataSetChanged();
			}
		}

	}
	
	/**
	 * 创建部门
	 */
	private class SaveDepartmentHandler extends NetworkErrorListener {

		public SaveDepartmentHandler(Context context){
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}

		@Override
		public void onFinish() {
			// Exceptions from dismiss are dropped silently here, while the other handlers print
			// them.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// 如果dialog为空
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.saving);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// Only code "1" counts as success; any other code, or a missing one, shows the server
			// msg.
			if ("1".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				
				// Reloads so the new department appears under the current one.
				loadDepartments();
			} else {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
			AbLogUtil.i(context,jsonObject.toString());
		}

	}

}
