/*
 * Shows one Member's account details read-only, making each field's label visible when the member
 * has a value for it. onCreate binds the views, disables every EditText and takes the member from
 * the "member" extra, closing at once if there is none. The title's right button opens
 * BackCreateUserActivity with the member under request code 1, and onActivityResult redraws the
 * screen from the member it returns. The restore-password text opens a confirm dialog whose
 * confirm view is handed to ResetUserDetailPasswordListener. SettingCallback handles a settings
 * response using the shared progressDialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * @Description: 公司设置_查看用户信息
 */
public class BackUserDetailActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	/**
	 * Created lazily by SettingCallback.onStart with the setting text, then reused for later
	 * requests.
	 */
	private Dialog progressDialog;
	/**
	 * Replaced by the edit screen's result; the current value is what the edit button passes on.
	 */
	Member member;// 用户实体
	private ImageView titleLeftButton;
	private TextView titleRightView;

	// 用户名
	private TextView usernameText; // 显示的文字
	private EditText usernameEdit; // 内容
	// 主账号类型
	private TextView mainAccountTypeText; // 显示的文字
	private EditText mainAccountTypeEdit; // 内容
	// 常用手机
	private TextView mobileText; // 显示的文字
	private EditText mobileEdit; // 内容
	// 常用邮箱
	private TextView emailText; // 显示的文字
	private EditText emailEdit; // 内容
	// 登录密码
	private TextView passwordText; // 显示的文字
	// 恢复密码
	private TextView restorePasswordText;
	// 部门名称
	private TextView departmentText; // 显示的文字
	private EditText departmentEdit; // 内容
	// 职务
	private TextView comdutyText; // 显示的文字
	private EditText comdutyEdit; // 内容
	// 直接上级
	private TextView immediateSuperiorText; // 显示的文字
	private EditText immediateSuperiorEdit; // 内容
	// 用户性别
	private TextView sexText; // 显示的文字
	private EditText sexEdit; // 内容
	// 用户权限
	private TextView permissionText; // 显示的文字
	private EditText permissionEdit; // 内容

	/**
	 * Binds every view by id and registers this activity as the click handler for back, edit and
	 * restore password. Must run before disableEditing and fillMemberData, which use these fields.
	 */
	private void initialize() {
		// 返回
		titleLeftButton = (ImageView) findViewById(R.id.title_left);
		titleLeftButton.setOnClickListener(this);
		// 编辑
		titleRightView = (TextView) findViewById(R.id.title_right);
		titleRightView.setOnClickListener(this);
		// 用户名
		usernameText = (TextView) findViewById(R.id.back_username_text);
		usernameEdit = (EditText) findViewById(R.id.back_username_edit);
		// 主账号类型
		mainAccountTypeText = (TextView) findViewById(R.id.back_main_account_type_text);
		mainAccountTypeEdit = (EditText) findViewById(R.id.back_main_account_type_edit);
		// 常用手机
		mobileText = (TextView) findViewById(R.id.back_use_mobile_text);
		mobileEdit = (EditText) findViewById(R.id.back_use_mobile_edit);
		// 常用邮箱
		emailText = (TextView) findViewById(R.id.back_label_user_email_text);
		emailEdit = (EditText) findViewById(R.id.back_label_user_email_edit);
		// 登录密码
		passwordText = (TextView) findViewById(R.id.back_password_text);
		// 恢复密码
		restorePasswordText = (TextView) findViewById(R.id.back_restore_the_password_text);
		restorePasswordText.setOnClickListener(this);
		// 部门名称
		departmentText = (TextView) findViewById(R.id.back_department_text);
		departmentEdit = (EditText) findViewById(R.id.back_department_edit);
		// 职务
		comdutyText = (TextView) findViewById(R.id.back_comduty_text);
		comdutyEdit = (EditText) findViewById(R.id.back_comduty_edit);
		// 直接上级
		immediateSuperiorText = (TextView) findViewById(R.id.back_immediate_superior_text);
		immediateSuperiorEdit = (EditText) findViewById(R.id.back_immediate_superior_edit);
		// 用户性別
		sexText = (TextView) findViewById(R.id.back_sex_text);
		sexEdit = (EditText) findViewById(R.id.back_sex_edit);
		// 用户权限
		permissionText = (TextView) findViewById(R.id.back_permission_text);
		permissionEdit = (EditText) findViewById(R.id.back_permission_edit);
	}
	
	/**
	 * Makes every value field read-only, so changes to the member go through
	 * BackCreateUserActivity.
	 */
	private void disableEditing() {
		// 用户名
		usernameEdit.setEnabled(false);
		// 主账号类型
		mainAccountTypeEdit.setEnabled(false);
		// 常用手机
		mobileEdit.setEnabled(false);
		// 常用邮箱
		emailEdit.setEnabled(false);
		// 部门名称
		departmentEdit.setEnabled(false);
		// 职务
		comdutyEdit.setEnabled(false);
		// 直接上级
		immediateSuperiorEdit.setEnabled(false);
		// 用戶性別
		sexEdit.setEnabled(false);
		// 用戶權限
		permissionEdit.setEnabled(false);
	}

	/**
	 * Adds the signed-in user's sysid as listuserid and the social listid to the shared
	 * abRequestParams. identityList is loaded from the local database only when the application
	 * has none cached, and a missing part leaves its key out.
	 */
	private void loadIdentityParams() {
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null)
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null)
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
	}

	/**
	 * Each value field is either set or blanked. Labels are only ever switched to visible here,
	 * never hidden, so after a refill a label shown earlier stays shown even if the new value is
	 * empty. The member must be non-null.
	 */
	private void fillMemberData() {
		// 用户名
		String name = member.getUser_name();
		if (!TextUtils.isEmpty(name)) {
			usernameEdit.setText(name);
			usernameText.setVisibility(View.VISIBLE);
		} else
			usernameEdit.setText("");
		// 主账号类型
		String loginbyemail = member.getLoginbyemail();
		String loginbymobile = member.getLoginbymobile();
		// Both login flags must be present or the field is blanked. For example, loginbyemail "1"
		// with loginbymobile "0" takes the email branch and shows R.string.contact_email, while
		// "0" and "0" blank the field.
		if (TextUtils.isEmpty(loginbymobile) || TextUtils.isEmpty(loginbyemail))
			mainAccountTypeEdit.setText("");
		else if ("1".equals(loginbyemail) && "1".equals(loginbymobile)) {
			mainAccountTypeText.setVisibility(View.VISIBLE);
			mainAccountTypeEdit.setText(getResources().getString(R.string.mobile_and_email));
		} else if ("1".equals(loginbymobile)) {
			mainAccountTypeText.setVisibility(View.VISIBLE);
			mainAccountTypeEdit.setText(getResources().getString(R.string.mobile_number));
		} else if ("1".equals(loginbyemail)) {
			mainAccountTypeText.setVisibility(View.VISIBLE);
			mainAccountTypeEdit.setText(getResources().getString(R.string.contact_email));
		} else {
			mainAccountTypeEdit.setText("");
		}
		// 常用手机
		String mobile = member.getMobile();
		if (!TextUtils.isEmpty(mobile)) {
			mobileText.setVisibility(View.VISIBLE);
			mobileEdit.setText(mobile);
		} else
			mobileEdit.setText("");
		// 常用邮箱
		String email = member.getEmail();
		if (!TextUtils.isEmpty(email)) {
			emailText.setVisibility(View.VISIBLE);
			emailEdit.setText(email);
		} else
			emailEdit.setText("");
		// 登录密码
		passwordText.setText("******");
		// 部门名称
		String departname = member.getDepartname();
		if (!TextUtils.isEmpty(departname)) {
			departmentText.setVisibility(View.VISIBLE);
			departmentEdit.setText(departname);
		} else
			departmentEdit.setText("");
		// 职务
		String duty = member.getDepart_rolename();
		if (!TextUtils.isEmpty(duty)) {
			comdutyText.setVisibility(View.VISIBLE);
			comdutyEdit.setText(duty);
		} else
			comdutyEdit.setText("");
		// 直接上级
		String leadername = member.getLeadername();
		if (!TextUtils.isEmpty(leadername)) {
			immediateSuperiorText.setVisibility(View.VISIBLE);
			immediateSuperiorEdit.setText(leadername);
		} else
			immediateSuperiorEdit.setText("");
		// 性别(0为男, 1为女)
		String sex = member.getSex();
		// A sex value other than "0" or "1" shows the label but leaves the field's previous text
		// in place.
		if (!TextUtils.isEmpty(sex)) {
			sexText.setVisibility(View.VISIBLE);
			if ("0".equals(sex)) {
				sexEdit.setText(getResources().getString(R.string.user_sex_man));
			} else if ("1".equals(sex)) {
				sexEdit.setText(getResources().getString(R.string.user_sex_woman));
			}
		} else
			sexEdit.setText("");
		// 用户权限: 0:普通用户 1:管理员 9:创建者
		String role = member.getUser_role();
		// An empty role leaves the field untouched. An unknown value such as "2" blanks the field
		// without showing the label.
		if (!TextUtils.isEmpty(role)) {
			if ("0".equals(role)) {
				permissionText.setVisibility(View.VISIBLE);
				permissionEdit.setText(getResources().getString(R.string.common_user));
			} else if ("1".equals(role)) {
				permissionText.setVisibility(View.VISIBLE);
				permissionEdit.setText(getResources().getString(R.string.the_administrator));
			} else if ("9".equals(role)) {
				permissionText.setVisibility(View.VISIBLE);
				permissionEdit.setText(getResources().getString(R.string.search_company_creater));
			} else
				permissionEdit.setText("");
		}
	}

	/**
	 * The ids and labels are crossed. tv_submit_ok is labeled cancel and only dismisses the
	 * dialog, while tv_submit_cancel is labeled ok and runs ResetUserDetailPasswordListener with
	 * the dialog.
	 */
	private void showRestoreDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);

		TextView messageDetailText = (TextView) layout.findViewById(R.id.tv_message_detail);
		TextView okText = (TextView) layout.findViewById(R.id.tv_submit_ok);// 取消
		TextView cancelText = (TextView) layout.findViewById(R.id.tv_submit_cancel);// 确定
		messageDetailText.setText(R.string.select_restore);
		messageDetailText.setGravity(Gravity.CENTER);
		cancelText.setText(R.string.ok);
		okText.setText(R.string.cancel);

		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);

		okText.setOnClickListener(new DismissUserDetailDialogListener(this, dialog));
		cancelText.setOnClickListener(new ResetUserDetailPasswordListener(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 from the edit button is handled. The member is replaced and redrawn
		// only on RESULT_OK with extras, so a cancelled edit or a result without extras keeps the
		// current member.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					Object o = data.getExtras().get("member");
					member = (Member) o;
					if (member != null) {
						fillMemberData();
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Passes the current member, so a second edit starts from the values returned by the
			// first.
			Intent i = new Intent(context, BackCreateUserActivity.class);
			i.putExtra("member", member);
			startActivityForResult(i, 1);
			break;
		case R.id.back_restore_the_password_text:
			showRestoreDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_user_detail);

		context = this;
		initialize();
		// Runs after initialize, which assigns the EditText fields it uses.
		disableEditing();
		Intent i = getIntent();
		if (i != null && i.getExtras() != null) {
			Object o = i.getExtras().get("member");
			member = (Member) o; // 用户个人信息
		}
		// With no member there is nothing to show, so the screen closes; identity params are put
		// only when a member is shown.
		if (member == null)
			finish();
		else {
			fillMemberData();
			loadIdentityParams();
		}
	}

	class SettingCallback extends NetworkErrorListener {

		public SettingCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "设置失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Exceptions from dismiss are printed and not rethrown.
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// Reuses the shared dialog and only shows it when hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.dialog_setting);
				progressDialog.show();
			} else if (!progressDialog.isShowing())
				progressDialog.show();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			JSONObject json = JSON.parseObject(content);
			// Code "0" shows the server's msg and code "1" a generic success toast. Other codes
			// show nothing, and no screen field changes in either case.
			if ("0".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, json.getString("msg"));
			} else if ("1".equals(json.getString("code")))
				AbToastUtil.showToast(context, R.string.success);
		}

	}

}
