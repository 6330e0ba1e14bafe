/*
 * Shows a form for adding a company user, or for editing one when a Member arrives in the starting
 * intent. initialize binds the views and fillUserInfo prefills them from that Member. Picker
 * dialogs and two child screens keep the coded values that go to the server: accountType, sexCode,
 * userRole, departmentId and leaderId. saveUser checks the input and puts the fields into the
 * inherited abRequestParams, which already holds the identity keys added in onCreate, then sends
 * them through httpConfig. The restore-password request reuses that same params object, and both
 * response handlers share one progress dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.department.BackDepartment;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Registers itself as the click listener on every clickable row, so each tap goes through the
 * single onClick switch, which picks the action by view id.
 */
public class BackCreateUserActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	/**标题*/
	private TextView titleText;
	/**返回键*/
	private ImageView backButton;
	/**标题右边的按钮*/
	private TextView titleRightButton;
	
	/**用户姓名，标签*/
	private TextView usernameLabel;
	/**用户姓名，编辑*/
	private EditText usernameEdit;
	
	/**主账号类型*/
	private LinearLayout accountTypeLayout;
	/**
	 * Holds only the displayed name of the account type; the code actually checked and sent is
	 * kept in accountType.
	 */
	TextView accountTypeValue;
	/**
	 * Hidden in edit mode to show that the account type can no longer be changed.
	 */
	private ImageView accountTypeArrow;
	
	/**使用手机号，标签*/
	private TextView mobileLabel;
	/**使用手机号，编辑*/
	private EditText mobileEdit;
	/**使用邮箱，标签*/
	private TextView emailLabel;
	/**使用邮箱，编辑*/
	private EditText emailEdit;
	/**密码，标签*/
	private TextView passwordLabel;
	/**输入密码*/
	private TextView passwordConfirmText;
	/**还原密码*/
	private TextView restorePasswordText;
	
	/**部门*/
	private LinearLayout departmentLayout;
	/**
	 * Made visible whenever a department gets a value, from the intent, the Member or the picker.
	 */
	private TextView departmentLabel;
	private TextView departmentValue;
	
	/**本公司职务,标签*/
	private TextView companyDutyLabel;
	/**本公司职务,编辑*/
	private EditText companyDutyEdit;
	
	/**直接上级*/
	private LinearLayout superiorLayout;
	private TextView superiorLabel;
	private TextView superiorValue;
	
	/**性别*/
	private LinearLayout sexLayout;
	/**
	 * Package-private like a few other fields here; it is only read and written inside this class.
	 */
	TextView sexLabel;
	TextView sexValue;
	
	/**权限*/
	private LinearLayout permissionLayout;
	/**
	 * Shows the role name, while the role code sent to the server is kept in userRole.
	 */
	TextView permissionValue;
	
	/**
	 * Set to this in onCreate and used for dialogs, toasts, database lookups and both handlers.
	 */
	Context context;

	/**
	 * Shared by both handlers and created lazily by the first one to start, so it keeps that
	 * handler's message text for the rest of the screen's life.
	 */
	private Dialog progressDialog;

	/**选中的部门对象*/
	private BackDepartment selectedDepartment;

	/**部门id*/
	private String departmentId;
	/**部门名称*/
	private String departmentName;

	/**选中的直接上级id*/
	private String leaderId;
	/**传进来的部门人员信息*/
	Member member;
	/**用户id*/
	private String userId = "0";
	/**主账号类型 */
	String accountType = "1";
	/**用户角色(权限)*/
	String userRole = "0";
	/**性别编码*/
	String sexCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_creat_user);
		context = this;
		// Must run first, because every later step writes into the views that it looks up.
		initialize();
		//增加员工信息
		putIdentityParams();
		//给文本控件加文本监听器
		QkyCommonUtils.setTextChangeLinster(usernameEdit, usernameLabel);
		// Pairs each edit box with the label above it through the shared helper.
		QkyCommonUtils.setTextChangeLinster(mobileEdit, mobileLabel);
		QkyCommonUtils.setTextChangeLinster(emailEdit, emailLabel);
		QkyCommonUtils.setTextChangeLinster(companyDutyEdit, companyDutyLabel);
		Intent intent = getIntent();
		if (intent != null) {
			// The department id and name passed by the caller preset the department before any
			// Member data is read.
			departmentId = intent.getStringExtra("departid");
			departmentName = intent.getStringExtra("departname");
			// A Member extra switches the screen into edit mode: the form is prefilled, the
			// password entry is hidden and the restore-password link is shown.
			if(intent.getExtras()!=null){
				member = (Member) (intent.getExtras().get("member"));
				if(member!=null){
					fillUserInfo();
					passwordConfirmText.setVisibility(View.GONE);
					restorePasswordText.setVisibility(View.VISIBLE);
				}
			}
		}
		// Runs after fillUserInfo, so a non-empty name from the intent replaces the Member's
		// department name on screen. departmentId, though, is the Member's id when its department
		// name was non-empty: intent "5", member "7" gives id "7".
		if (!TextUtils.isEmpty(departmentName)) {
			departmentValue.setText(departmentName);
			departmentLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page timing that onResume starts under the same page name.
		MobclickAgent.onPageEnd("BackCreateUserActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BackCreateUserActivity");
	}
	
	private void initialize() {
		titleText = (TextView) this.findViewById(R.id.title);
		backButton = (ImageView) this.findViewById(R.id.title_left);
		backButton.setOnClickListener(this);
		titleRightButton = (TextView) this.findViewById(R.id.title_right);
		titleRightButton.setOnClickListener(this);
		
		/**用户姓名，标签*/
		usernameLabel = (TextView) this.findViewById(R.id.back_username_text);
		/**用户姓名，编辑*/
		usernameEdit = (EditText) this.findViewById(R.id.back_username_edit);
		
		/**主账号类型*/
		accountTypeLayout = (LinearLayout) this.findViewById(R.id.back_main_account_type_linear);
		// Only the rows, the title buttons and the restore link get listeners; labels and edit
		// boxes do not go through onClick.
		accountTypeLayout.setOnClickListener(this);
		accountTypeValue = (TextView) this.findViewById(R.id.back_main_account_type_edit);
		accountTypeArrow = (ImageView) this.findViewById(R.id.back_main_account_type_image);
		
		/**使用手机号，标签*/
		mobileLabel = (TextView) this.findViewById(R.id.back_use_mobile_text);
		/**使用手机号，编辑*/
		mobileEdit = (EditText) this.findViewById(R.id.back_use_mobile_edit);
		/**使用邮箱，标签*/
		emailLabel = (TextView) this.findViewById(R.id.back_label_user_email_text);
		/**使用邮箱，编辑*/
		emailEdit = (EditText) this.findViewById(R.id.back_label_user_email_edit);
		/**密码，标签*/
		passwordLabel = (TextView) this.findViewById(R.id.back_password_text);
		/**输入密码*/
		passwordConfirmText = (TextView) this.findViewById(R.id.back_password_text2);
		/**还原密码*/
		restorePasswordText = (TextView) this.findViewById(R.id.back_restore_the_password_text);
		restorePasswordText.setOnClickListener(this);
		
		/**部门*/
		departmentLayout = (LinearLayout) this.findViewById(R.id.back_department_linear);
		departmentLayout.setOnClickListener(this);
		departmentLabel = (TextView) this.findViewById(R.id.back_department_text);
		departmentValue = (TextView) this.findViewById(R.id.back_department_edit);
		
		/**本公司职务,标签*/
		companyDutyLabel = (TextView) this.findViewById(R.id.back_comduty_text);
		/**本公司职务,编辑*/
		companyDutyEdit = (EditText) this.findViewById(R.id.back_comduty_edit);
		
		/**直接上级*/
		superiorLayout = (LinearLayout) this.findViewById(R.id.back_immediate_superior_linear);
		superiorLayout.setOnClickListener(this);
		superiorLabel = (TextView) this.findViewById(R.id.back_immediate_superior_text);
		superiorValue = (TextView) this.findViewById(R.id.back_immediate_superior_edit);
		
		/**性别*/
		sexLayout = (LinearLayout) this.findViewById(R.id.back_sex_linear);
		sexLayout.setOnClickListener(this);
		sexLabel = (TextView) this.findViewById(R.id.back_sex_text);
		sexValue = (TextView) this.findViewById(R.id.back_sex_edit);
		
		/**权限*/
		permissionLayout = (LinearLayout) this.findViewById(R.id.back_permission_linear);
		permissionLayout.setOnClickListener(this);
		permissionValue = (TextView) this.findViewById(R.id.back_permission_edit);
	}

	/**
	 * 赋值
	 */
	private void fillUserInfo() {
		// Switches the title to the edit wording; the rest of the method copies each Member field
		// into its view and keeps the matching code.
		titleText.setText(getResources().getString(R.string.edit_user));
		/**用户id*/
		String wid = member.getSysid();
		// An empty sysid falls back to "0", the same as the field's default, because saveUser
		// always sends userid.
		if (!TextUtils.isEmpty(wid)) {
			userId = wid;
		} else {
			userId = "0";
		}
		
		String username = member.getUser_name();
		if (!TextUtils.isEmpty(username)) {
			usernameEdit.setText(username);
			// Puts the cursor at the end of the prefilled name.
			usernameEdit.setSelection(usernameEdit.getText().length());
			usernameLabel.setVisibility(View.VISIBLE);
		} else {
			usernameEdit.setText("");
		}
		
		String loginByEmail = member.getLoginbyemail();
		String loginByMobile = member.getLoginbymobile();
		// The account type is locked once a user exists, and saveUser also leaves accounttype out
		// of the request when a Member is present.
		accountTypeLayout.setEnabled(false);
		accountTypeArrow.setVisibility(View.GONE);
		// Both login flags must be non-empty for any type to be shown; if either is missing, the
		// value is left blank.
		if(TextUtils.isEmpty(loginByMobile) || TextUtils.isEmpty(loginByEmail)){
			accountTypeValue.setText("");
		}else if("1".equals(loginByEmail) && "1".equals(loginByMobile)){
			accountTypeValue.setText(getResources().getString(R.string.mobile_and_email));
			mobileEdit.setEnabled(false);
			emailEdit.setEnabled(false);
			mobileLabel.setText(getResources().getString(R.string.use_mobile));
			emailLabel.setText(getResources().getString(R.string.use_email));
		}else if("1".equals(loginByMobile)){
			// "1" marks a mobile account and "0" an email account, the same codes the dialog sets
			// and saveUser checks.
			accountType = "1";
			accountTypeValue.setText(getResources().getString(R.string.mobile_number));
			mobileEdit.setEnabled(false);
			mobileLabel.setText(getResources().getString(R.string.use_mobile));
		}else if("1".equals(loginByEmail)){
			accountType = "0";
			accountTypeValue.setText(getResources().getString(R.string.contact_email));
			emailEdit.setEnabled(false);
			emailLabel.setText(getResources().getString(R.string.use_email));
		}else{
			accountTypeValue.setText("");
		}
		
		String mobile = member.getMobile();
		if (!TextUtils.isEmpty(mobile)) {
			mobileLabel.setVisibility(View.VISIBLE);
			mobileEdit.setText(mobile);
		} else {
			mobileLabel.setText("");
		}
		
		String email = member.getEmail();
		if (!TextUtils.isEmpty(email)) {
			emailLabel.setVisibility(View.VISIBLE);
			emailEdit.setText(email);
		} else {
			emailEdit.setText("");
		}
		
		// The real password is never loaded; the label only shows six asterisks.
		passwordLabel.setText("******");
		
		String departname = member.getDepartname();
		if (!TextUtils.isEmpty(departname)) {
			departmentLabel.setVisibility(View.VISIBLE);
			departmentValue.setText(departname);
			// The department id is taken only when the Member also has a department name.
			departmentId = member.getDepartid();
		} else {
			departmentValue.setText("");
		}
		
		String rolename= member.getDepart_rolename();
		if(!TextUtils.isEmpty(rolename)){
			companyDutyLabel.setVisibility(View.VISIBLE);
			companyDutyEdit.setText(rolename);
		}else{
			companyDutyEdit.setText("");
		}
		
		String leader = member.getLeadername();
		if(!TextUtils.isEmpty(leader)){
			superiorLabel.setVisibility(View.VISIBLE);
			superiorValue.setText(leader);
			// The leader id is likewise taken only when a leader name exists, so otherwise
			// leaderId stays null and is sent that way.
			leaderId = member.getLeaderid();
		}else{
			superiorValue.setText("");
		}
		
		String sex = member.getSex();
		if(!TextUtils.isEmpty(sex)){
			sexLabel.setVisibility(View.VISIBLE);
			// Any non-empty code is kept, but only "0" (man) and "1" (woman) set display text.
			sexCode = sex;
			if ("0".equals(sex)) {
				sexValue.setText(getResources().getString(R.string.user_sex_man));
			} else if ("1".equals(sex)) {
				sexValue.setText(getResources().getString(R.string.user_sex_woman));
			}
		}else{
			sexValue.setText("");
		}
		
		//0：普通用户1：管理员9：公司创建者
		String user_role = member.getUser_role();
		if (!TextUtils.isEmpty(user_role)) {
			// The role code is kept even when it is not recognised; "9" can only come from here,
			// because the permission dialog offers only "0" and "1".
			userRole = user_role;
			if ("0".equals(user_role)) {
				permissionValue.setText(getResources().getString(R.string.common_user));
			} else if ("1".equals(user_role)) {
				permissionValue.setText(getResources().getString(R.string.the_administrator));
			} else if ("9".equals(user_role)) {
				permissionValue.setText(getResources().getString(R.string.search_company_creater));
			} else {
				permissionValue.setText("");
			}
		}
	}
	
	/**
	 * 保存员工
	 */
	private void saveUser() {
		String username = usernameEdit.getText().toString();
		String mobile = mobileEdit.getText().toString();
		String email = emailEdit.getText().toString();
		String rolename = companyDutyEdit.getText().toString();
		
		// Reloads the identity list from the local database when the application's cached copy is
		// empty, the same as putIdentityParams.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		/**增加员工身份信息*/
		if (qkyApplication.identityList != null) {
			if ((qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null)) {
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if ((qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null)) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
		// departmentId can be null if no department was passed in, prefilled or picked.
		abRequestParams.put("departid", departmentId);
		abRequestParams.put("username", username);
		// accounttype is sent only when creating a user.
		if(member==null){
			abRequestParams.put("accounttype", accountType);
		}
		// Checks run in this order: the field the account type requires, then the format of any
		// non-empty mobile, then of any non-empty email. For example, type "0" with an empty email
		// shows email_null and sends nothing.
		if("1".equals(accountType) && TextUtils.isEmpty(mobile)){
			AbToastUtil.showToast(context, R.string.hint_register_phone);
		}else if("0".equals(accountType) && TextUtils.isEmpty(email)){
			AbToastUtil.showToast(context, R.string.email_null);
		}else if(!TextUtils.isEmpty(mobile) && (!QkyCommonUtils.isMobileNO(mobile))){
			AbToastUtil.showToast(context, R.string.moblie_error);
		}else if(!TextUtils.isEmpty(email) && (!QkyCommonUtils.isEmail(email))){
			AbToastUtil.showToast(context, R.string.email_error);
		}else{
			// These keys are added only after the checks pass, while departid and username above
			// are added on every attempt.
			abRequestParams.put("mobile", mobile);
			abRequestParams.put("email", email);
			abRequestParams.put("rolename", rolename);
			abRequestParams.put("leader", leaderId);
			abRequestParams.put("sex", sexCode);
			abRequestParams.put("user_role", userRole);
			abRequestParams.put("comefrom", "1");
			abRequestParams.put("userid", userId);
			// Logs the full parameter string before sending.
			Log.i("BackCreateUserActivity", "后台添加用户 = " + abRequestParams.getParamString());
			// 保存用户信息
			qkyApplication.httpConfig.qkySaveUserByBack(abRequestParams, new SaveUserHandler(context));
		}
	}
	
	/** 选择主账号类型 */
	@SuppressLint("InflateParams")
	private void showAccountTypeDialog() {
		// Reuses the generic two-button alert layout: its cancel-id view becomes the mobile option
		// and its ok-id view the email option.
		LinearLayout dialogSettingLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		
		TextView messageText = (TextView) dialogSettingLayout.findViewById(R.id.tv_message_detail);
		TextView mobileText = (TextView) dialogSettingLayout.findViewById(R.id.tv_submit_cancel);
		TextView emailText = (TextView) dialogSettingLayout.findViewById(R.id.tv_submit_ok);
		
		messageText.setText(R.string.the_main_account_type);
		mobileText.setText(R.string.mobile_number);
		emailText.setText(R.string.contact_email);
		
		final Dialog dialogSetting = new Dialog(context, R.style.MyDialogStyle);
		dialogSetting.setCanceledOnTouchOutside(true);
		dialogSetting.show();
		// The content view is set on the window after show().
		dialogSetting.getWindow().setContentView(dialogSettingLayout);
		// 手机号
		mobileText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogSetting.dismiss();
				// Stores the code that saveUser uses to decide which contact field is required.
				accountType = "1";
				accountTypeValue.setText(getResources().getString(R.string.mobile_number));
			}
		});
		// 电子邮箱
		emailText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogSetting.dismiss();
				accountType = "0";
				accountTypeValue.setText(getResources().getString(R.string.contact_email));
			}
		});
	}
	
	/** 选择性别 */
	@SuppressLint("InflateParams")
	private void showSexDialog() {
		LinearLayout dialogSettingLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		
		TextView messageText = (TextView) dialogSettingLayout.findViewById(R.id.tv_message_detail);
		// The variable names are crossed with the labels: the ok-id view is labelled woman and
		// stores "1", and the cancel-id view is labelled man and stores "0", which matches
		// fillUserInfo's mapping.
		TextView manText = (TextView) dialogSettingLayout.findViewById(R.id.tv_submit_ok);
		TextView womanText = (TextView) dialogSettingLayout.findViewById(R.id.tv_submit_cancel);
		
		messageText.setText(R.string.select_sex);
		messageText.setGravity(Gravity.CENTER);
		womanText.setText(R.string.man_sex);
		manText.setText(R.string.woman_sex);
		
		final Dialog dialogSetting = new Dialog(context, R.style.MyDialogStyle);
		dialogSetting.setCanceledOnTouchOutside(true);
		dialogSetting.show();
		dialogSetting.getWindow().setContentView(dialogSettingLayout);
		// 女
		manText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogSetting.dismiss();
				sexCode = "1";
				sexValue.setText(getResources().getString(R.string.user_sex_woman));
			}
		});
		// 男
		womanText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogSetting.dismiss();
				sexCode = "0";
				sexValue.setText(getResources().getString(R.string.user_sex_man));
			}
		});
	}
	
	/**  选择权限 */
	@SuppressLint("InflateParams")
	private void showPermissionDialog() {
		LinearLayout dialogSettingLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		
		TextView messageText = (TextView) dialogSettingLayout.findViewById(R.id.tv_message_detail);
		// The ok-id view offers a common user (code "0") and the cancel-id view offers an
		// administrator (code "1").
		TextView manText = (TextView) dialogSettingLayout.findViewById(R.id.tv_submit_ok);
		TextView womanText = (TextView) dialogSettingLayout.findViewById(R.id.tv_submit_cancel);
		
		messageText.setText(R.string.select_permission);
		manText.setText(R.string.common_user);
		womanText.setText(R.string.the_administrator);
		
		final Dialog dialogSetting = new Dialog(context, R.style.MyDialogStyle);
		dialogSetting.setCanceledOnTouchOutside(true);
		dialogSetting.show();
		dialogSetting.getWindow().setContentView(dialogSettingLayout);
		manText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogSetting.dismiss();
				// 普通用户
				userRole = "0";
				permissionValue.setText(getResources().getString(R.string.common_user));
			}
		});
		womanText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogSetting.dismiss();
				// 管理员
				userRole = "1";
				permissionValue.setText(getResources().getString(R.string.the_administrator));
			}
		});
	}
	
	/**
	 * 增加员工身份信息
	 */
	private void putIdentityParams() {
		// Adds listuserid and listid to the shared params once, at creation, so that later
		// requests carry them; each key is added only if its part of the identity list exists.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		/**增加员工身份信息*/
		if (qkyApplication.identityList != null) {
			if ((qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null)) {
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if ((qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null)) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
	}
	
	/** 选择还原密码 */
	@SuppressLint("InflateParams")
	private void showRestorePasswordDialog() {
		// Asks for confirmation before restoring the password of the user being edited.
		LinearLayout dialogSettingLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		
		TextView messageText = (TextView) dialogSettingLayout.findViewById(R.id.tv_message_detail);
		TextView confirmText = (TextView) dialogSettingLayout.findViewById(R.id.tv_submit_ok);
		TextView cancelText = (TextView) dialogSettingLayout.findViewById(R.id.tv_submit_cancel);
		
		messageText.setText(R.string.select_restore);
		messageText.setGravity(Gravity.CENTER);
		// The labels are crossed: the cancel-id view reads OK and sends the request, while the
		// ok-id view reads Cancel and only closes the dialog.
		cancelText.setText(R.string.ok);
		confirmText.setText(R.string.cancel);
		
		final Dialog dialogSetting = new Dialog(context, R.style.MyDialogStyle);
		dialogSetting.setCanceledOnTouchOutside(true);
		dialogSetting.show();
		dialogSetting.getWindow().setContentView(dialogSettingLayout);
		// 取消
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogSetting.dismiss();
			}
		});
		// 确定
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogSetting.dismiss();
				// 确定还原密码
				abRequestParams.put("userid", userId);
				qkyApplication.httpConfig.qkySetVisitedUserPassword(abRequestParams, new SettingHandler(context));
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; every id listed was registered in initialize.
		int res = v.getId();
		switch (res) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			saveUser();
			break;
		case R.id.back_main_account_type_linear:
			showAccountTypeDialog();
			break;
		case R.id.back_restore_the_password_text:
			showRestorePasswordDialog();
			break;
		case R.id.back_department_linear:
			Intent departmentIntent = new Intent(context, BackSelectDepartActivity.class);
			// Request code 1 is matched in onActivityResult to read the chosen department.
			startActivityForResult(departmentIntent, 1);
			break;
		case R.id.back_immediate_superior_linear:
			Intent memberIntent = new Intent(context, MemberActivity.class);
			// Sets the backset flag for the member list; request code 2 returns the chosen
			// superior.
			memberIntent.putExtra("backset", true);
			startActivityForResult(memberIntent, 2);
			break;
		case R.id.back_sex_linear:
			showSexDialog();
			break;
		case R.id.back_permission_linear:
			showPermissionDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, or results without extras, leave the current choice
		// unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if(data != null && data.getExtras()!=null){
					selectedDepartment = (BackDepartment) (data.getExtras().get("depart"));
					if (selectedDepartment != null) {
						departmentValue.setText(selectedDepartment.getDepartment_name());
						// The picked department's sysid becomes the departid sent on save.
						departmentId = selectedDepartment.getSysid();
						departmentLabel.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				Member superior = null;
				if(data != null && data.getExtras()!= null){
					superior = (Member) (data.getExtras().get("member"));
					AbLogUtil.i(context, "tmpMember = " + superior);
				}
				if (superior != null) {
					superiorValue.setText(superior.getUser_name());
					// The picked member's sysid becomes the leader sent on save.
					leaderId = superior.getSysid();
					superiorLabel.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存员工信息的响应
	 * 
	 */
	private class SaveUserHandler extends NetworkErrorListener {
		
		/**
		 * Handles the save response; it reaches the activity's progress dialog and its member
		 * field.
		 */
		public SaveUserHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// Creates the shared dialog the first time, and shows it again later if it is hidden.
			if(progressDialog==null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.saving);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// Only code "1" counts as success; any other code shows the server's msg text.
			if ("1".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				// Tells listeners to refresh their data before the saved user is read.
				Intent intent = new Intent("com.nortatec.contactsfragmen.UPDATE_DATE");
				sendBroadcast(intent);
				//获取保存成功的用户
				String userJson = jsonObject.getString("user");
				// The user returned by the server replaces member and is sent out both as a
				// broadcast extra and as the result handed back to the calling screen before the
				// activity closes.
				member = JSON.parseObject(userJson, Member.class);
				Intent intentUpdate = new Intent("com.nortatec.BACK_COMPANY_MESSAGE_LIST");
				intentUpdate.putExtra("member", member);
				sendBroadcast(intentUpdate);
				setResult(RESULT_OK, intentUpdate);
				finish();
			}else{
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
			AbLogUtil.i(context, jsonObject.toString());
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
			// Shows a generic failure toast after the base listener has handled the error.
			AbToastUtil.showToast(context, R.string.fail);
		}
		
		@Override
		public void onFinish() {
			// Dismisses the shared dialog and ignores any exception from doing so.
			try {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Handles the restore-password response and shares the progress dialog with SaveUserHandler.
	 */
	class SettingHandler extends NetworkErrorListener {
		
		public SettingHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			if(progressDialog==null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.dialog_setting);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			JSONObject jsonObject = JSON.parseObject(content);
			// Code "0" shows the server's msg and "1" shows a generic success message; any other
			// code shows nothing, and the screen stays open either way.
			if ("0".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			} else if ("1".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Only logs the failure; unlike a failed save, no toast is added here.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "设置失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() {
			// Calls the base onFinish first, then dismisses the shared dialog and prints any
			// exception that dismissing throws.
			super.onFinish();
			try {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
