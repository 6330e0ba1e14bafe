/*
 * Sets a new password for the mobile number passed in the launching intent. The old-password row
 * is hidden. Watchers strip flagged characters from each field, and the clear icons empty their
 * fields. clickSubmitBtn validates the new password and posts mobile and password to
 * qkyResetPassword. ResetPasswordListener shows a progress dialog during the request and finishes
 * the screen when the code is "1".
 */
package com.nortatec.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 设置密码
 *
 *
 */
public class ResetPasswordActivity extends BaseActivity {
	@ViewInject(R.id.old_password)
    EditText oldPasswordEdit;
	@ViewInject(R.id.new_password)
    EditText newPasswordEdit;
	@ViewInject(R.id.comfirm_password)
    EditText confirmPasswordEdit;
	@ViewInject(R.id.ll_old_password)
	private LinearLayout oldPasswordLayout;
	@ViewInject(R.id.old_password_clear)
	private ImageView oldPasswordClear;

	@ViewInject(R.id.new_password_clear)
	private ImageView newPasswordClear;

	@ViewInject(R.id.comfirm_password_clear)
	private ImageView confirmPasswordClear;
	private String confirmPassword;
	private String newPassword;
	
	/** 进度条 **/
	public Dialog progressDialog = null;

	/**
	 * Assigned in onCreate before initTitleBar, which builds its right-hand ImageView with it.
	 */
	private Context context;
	private AbTitleBar titleBar;

	private String mobile;

	/**
	 * 校验监听
	 */
	private void initialize(){
		oldPasswordEdit.addTextChangedListener(new OldPasswordWatcher(this));
		newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
		confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
	}
	private void initTitleBar(){
		titleBar = this.getTitleBar();
		titleBar.setTitleText(R.string.reset_password);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView rightButton = new ImageView(context);
		rightButton.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightButton);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_change_password);
        ViewUtils.inject(this);
		// With the old-password row hidden, only the new and confirm fields are validated or sent.
		oldPasswordLayout.setVisibility(View.GONE);
		context = this;
		Intent intent = getIntent();
		if(intent != null){
			// mobile stays null when the extra is absent.
			mobile = intent.getStringExtra("mobile");
		}
		initTitleBar();
		initialize();
		// Each field is passed to QkyCommonUtils.setTextChangeLinster with its clear icon. Clicks
		// on those icons go to the clear methods below.
		QkyCommonUtils.setTextChangeLinster(oldPasswordEdit, oldPasswordClear);
		QkyCommonUtils.setTextChangeLinster(newPasswordEdit, newPasswordClear);
		QkyCommonUtils.setTextChangeLinster(confirmPasswordEdit, confirmPasswordClear);
    }

    /**
     * 清空原密码
     * @param v
     */
    @OnClick(R.id.old_password_clear)
    public void clickOldPasswordClear(View v){
		oldPasswordEdit.getText().clear();
	}
	/**
	 * 清空新密码
	 * @param v
	 */
	@OnClick(R.id.new_password_clear)
	public void clickNewPasswordClear(View v){
		newPasswordEdit.getText().clear();
	}
	/**
	 * 清空确认密码
	 * @param v
	 */
	@OnClick(R.id.comfirm_password_clear)
	public void clickComfirmPasswordClear(View v){
		confirmPasswordEdit.getText().clear();
	}

	/**
	 * 提交修改
	 * @param v
	 */
	@OnClick(R.id.ok_btn)
	public void clickSubmitBtn(View v){
		// The checks run in order, and the first failure toasts and stops: empty, shorter than 6,
		// longer than 30, then mismatch with the confirmation. For example, "abc" has strLength 3
		// and fails the length check. Neither value is trimmed.
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		if(TextUtils.isEmpty(newPassword)){
			AbToastUtil.showToast(context,R.string.error_pwd_new);
			newPasswordEdit.setFocusable(true);
			newPasswordEdit.requestFocus();
		}else if(AbStrUtil.strLength(newPassword) < 6){
			AbToastUtil.showToast(context,R.string.error_pwd_length1);
			newPasswordEdit.setFocusable(true);
			newPasswordEdit.requestFocus();
		}else if(AbStrUtil.strLength(newPassword) > 30){
			AbToastUtil.showToast(context,R.string.error_pwd_length2);
			newPasswordEdit.setFocusable(true);
			newPasswordEdit.requestFocus();
		}else if(!newPassword.equals(confirmPassword)){
			AbToastUtil.showToast(context,R.string.error_pwd_match);
		}else{
			/**
			 * 确定修改密码
			 */
			abRequestParams.put("mobile",mobile);
			abRequestParams.put("password", newPassword);
			qkyApplication.httpConfig.qkyResetPassword(abRequestParams,
					new ResetPasswordListener(context));
		}
	}

	private class ResetPasswordListener extends NetworkErrorListener{

		public ResetPasswordListener(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// One progress dialog is created on first use and reused. It is shown again if a later
			// request starts while it is hidden.
			if (progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context,R.string.sending);
				progressDialog.show();
			}else if (!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// Any exception from dismissing the dialog is ignored, so onFinish never throws.
			try {
				if (progressDialog != null){
					progressDialog.dismiss();
				}
			}catch (Exception e){}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// Only the string code "1" counts as success. It toasts and closes the screen. Any
			// other code toasts the server's msg, and both paths log the reply.
			if ("1".equals(jsonObject.getString("code"))){
				AbToastUtil.showToast(context,R.string.password_change_success);
				finish();
			}else {
				AbToastUtil.showToast(context,jsonObject.getString("msg"));
			}
			AbLogUtil.i(context,jsonObject.toString());
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context,"statusCode = " + statusCode);
		}
	}
}
