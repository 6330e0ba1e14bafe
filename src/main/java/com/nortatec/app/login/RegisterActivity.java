/*
 * Registers a mobile number by SMS or voice code, then hands it on to the next screen.
 * MobileTextWatcher enables the code controls once the number is valid. Either control opens a
 * confirm dialog whose listener starts a one-second Timer and sends the request with
 * SendCodeListener. Timer ticks and failed replies reach handler, a RegisterHandler, which updates
 * the countdown, timer and controls kept here. VerificationCodeWatcher enables submit once a code
 * is typed, and onSubmit checks the code. A reply with code "1" opens CreateCommunityActivity with
 * the mobile number and finishes this screen.
 */
package com.nortatec.app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * 获取验证码界面
 */
public class RegisterActivity extends BaseActivity{

	@ViewInject(R.id.editTxt_verification_code)
	private EditText codeEditText;
	@ViewInject(R.id.btn_get_verification_code)
	Button getCodeButton;
	@ViewInject(R.id.btn_submit)
	Button submitButton;
	@ViewInject(R.id.txt_verify_voice)
	TextView voiceVerifyText;
	@ViewInject(R.id.editTxt_register_number)
	EditText mobileEditText;
	/**
	 * Set to this in onCreate. Used as the context for the title bar view, dialogs and toasts, and
	 * as the dialog owner passed to AbDialogUtil.removeDialog.
	 */
	RegisterActivity activity;
	private AbTitleBar titleBar = null;
	/**
	 * Seconds shown on the get-code button. RegisterHandler decrements it on each tick and sets it
	 * back to 60 when it drops below zero or a send fails.
	 */
	int countdown = 60;
	/**
	 * Created by a dialog listener on confirm, and cancelled by RegisterHandler or in onDestroy.
	 */
	Timer timer;
	/**
	 * Copied from the field when a dialog opens or submit is pressed. The dialog listeners send
	 * this stored value, not the live field text.
	 */
	String mobile = "";
	private String code = "";
	
	private void initialize(){
		this.titleBar = getTitleBar();
		this.titleBar.setTitleText(R.string.title_register);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		this.titleBar.setLogo(R.drawable.button_selector_back);
        // Uses activity, so onCreate must assign it before calling initialize.
        ImageView rightButton = new ImageView(activity);
        rightButton.setImageResource(R.drawable.title_bar_reight_bg);
        this.titleBar.addRightView(rightButton);
	}
	
	/**
	 * Controls start disabled. Only the two text watchers added here enable them later.
	 */
	private void initViews(){
		voiceVerifyText.setEnabled(false);
		submitButton.setClickable(false);
		submitButton.setBackgroundResource(R.drawable.btn_bg_unclick);
		getCodeButton.setClickable(false);
		getCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);
		mobileEditText.addTextChangedListener(new MobileTextWatcher(this));
		codeEditText.addTextChangedListener(new VerificationCodeWatcher(this));
	}
	
	/**
	 * 语音验证
	 * @param v
	 */
	@OnClick(R.id.txt_verify_voice)
	public void clickVierifyVoice(View v){
        // The number is captured now because VoiceVerifyDialogListener reads the mobile field when
        // the dialog is confirmed.
        mobile = mobileEditText.getText().toString();    // 获取输入的手机号码
		String title = resources.getString(R.string.confirm_mobile_num);
		String message = String.format(resources.getString(R.string.send_msg_to_someone), mobile);
        AbDialogUtil.showAlertDialog(activity,title, message,
                new VoiceVerifyDialogListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置标题布局
		this.setAbContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		activity = this;
		initialize();
		initViews();
	}

	@Override
	protected void onDestroy() {
		//关闭定时器
		if (timer != null) {
			// Stops further ticks, so no countdown messages are posted after the screen is
			// destroyed.
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 * @param v
	 */
	@OnClick(R.id.btn_get_verification_code)
	public void onGetVerificationCode(View v){
		mobile = mobileEditText.getText().toString();    // 获取输入的手机号码
		String title = resources.getString(R.string.confirm_mobile_num);
		String message = String.format(resources.getString(R.string.send_msg_to_someone), mobile);
		AbDialogUtil.showAlertDialog(activity,title, message,
				new RegisterDialogListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onEvent(activity, "Register");
	}

	@OnClick(R.id.btn_submit)
	public void onSubmit(View v){
		mobile = mobileEditText.getText().toString();
		// The empty check is on the raw field text. Spaces count as input.
		if(TextUtils.isEmpty(mobileEditText.getText().toString())){
			AbToastUtil.showToast(activity, R.string.hint_register_phone);
		}else{
			code = codeEditText.getText().toString();
			// The code is required, since the request sends both mobile and code.
			if(TextUtils.isEmpty(code)){
				AbToastUtil.showToast(activity, R.string.hint_register_verification_code);
			}else{
				abRequestParams.put("mobile",mobile);
				abRequestParams.put("code",code);
				qkyApplication.httpConfig.qkyVerifyCode(abRequestParams,new VerifyCodeListener());
			}
		}
	}

	private class VerifyCodeListener extends AbStringHttpResponseListener{

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Only a string code equal to "1" counts as success. A missing code falls to the else
			// branch and toasts the server's msg.
			JSONObject jsonObject = JSON.parseObject(content);
			if ("1".equals(jsonObject.getString("code"))) {
				Intent intent = new Intent(activity, CreateCommunityActivity.class);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
				// Finishing removes this screen, so Back from the next screen does not return
				// here.
				finish();
			}else{
				AbToastUtil.showToast(activity, jsonObject.getString("msg"));
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {

		}
	}

	/**
	 * Shared by the SMS and voice dialog listeners. A reply whose code is not "1" posts what=2,
	 * which cancels the countdown and unlocks the inputs. A network failure only logs the status
	 * and leaves the countdown running.
	 */
	class SendCodeListener extends NetworkErrorListener{

		public SendCodeListener(Context context) {
			super(context);
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			if("1".equals(jsonObject.getString("code"))){
				codeEditText.setFocusable(true);
				AbToastUtil.showToast(activity, R.string.msg_has_send);
			} else {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
				AbToastUtil.showToast(activity,jsonObject.getString("msg"));
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(activity,"statusCode = "+statusCode);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled on
	 * that thread. This lets the background Timer tasks update views through it.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new RegisterHandler(this);
}
