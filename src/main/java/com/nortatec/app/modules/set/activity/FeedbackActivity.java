/*
 * Screen for sending user feedback. The trimmed contact and content inputs are checked for
 * emptiness, then sent with any available identity ids through the application's HTTP config. A
 * nested callback shows a shared progress dialog during the request and closes the screen when the
 * response code is "1". Touching the root layout hides the soft keyboard, and onPause and onResume
 * report page and event statistics to the analytics agent. Two static string helpers sit at the
 * end of the class.
 */
package com.nortatec.app.modules.set.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity {
	private InputMethodManager inputMethodManager;
	private FeedbackActivity activity;
	private AbTitleBar titleBar = null;
	@ViewInject(R.id.editTxt_feedback_content) 
	private EditText contentInput;
	@ViewInject(R.id.editTxt_feedback_contact) 
	EditText contactInput;
	
	/**
	 * Hold the trimmed inputs from the last submit; they start as empty strings, not null.
	 */
	private String feedbackContent = "";
	private String contactInfo = "";
	public Dialog progressDialog = null;
	public Context context = null;
	
	/**
	 * Only the contact input gets a watcher, constructed with this activity.
	 */
	private void initialize(){
		contactInput.addTextChangedListener(new FeedbackTextWatcher(this));
	}
	
	private void initInputMethod() {
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	}
	
	private void initTitleBar(){
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.title_feedback);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView rightViewButton = new ImageView(activity);
		rightViewButton.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightViewButton);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		// activity is assigned before initTitleBar, which uses it as the ImageView context;
		// injection comes first so the EditText fields exist for initialize.
		activity = this;
        this.context = this;
		initTitleBar();
		initInputMethod();
		initialize();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//统计
		MobclickAgent.onPause(this);
		// Page end here pairs with the page start in onResume under the same page name, so the
		// agent can time this screen.
		MobclickAgent.onPageEnd("SplashScreen");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//统计
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onEvent(activity, "Setting");
	}
	
	@OnClick(R.id.btn_feedback_submit) 
	public void onSubmit(View v){
		// Both inputs are trimmed, so whitespace-only text counts as empty. The contact is checked
		// before the content, so with both empty only the contact message appears.
		feedbackContent = contentInput.getText().toString().trim();
		contactInfo = contactInput.getText().toString().trim();
		
		if (contactInfo.equals("")) {
			AbToastUtil.showToast(activity, R.string.contact_info_null);
		} else if (feedbackContent.equals("")) {
			AbToastUtil.showToast(activity, R.string.feedback_null);
		} else {
			abRequestParams.put("feedcontent", feedbackContent);
			abRequestParams.put("feedmail", contactInfo);
			// The identity list is loaded from the database only when not cached on the
			// application. ids and listid are each added only when their part of it exists, so the
			// request can go out with neither.
			if (qkyApplication.identityList == null) {
				qkyApplication.identityList = DbUtil.getIdentityList(context);
			}
			if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			}
			if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			qkyApplication.httpConfig.qkyAddFeedback(abRequestParams, new FeedbackCallback(context));
		}
	}
	
	@OnTouch(R.id.feedback_root) 
	public boolean onTouch(View v, MotionEvent event){
		// Hides the keyboard only when the window's soft input mode differs from
		// SOFT_INPUT_STATE_HIDDEN and some view has focus, since the hide call needs that view's
		// window token.
		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
			if(getCurrentFocus()!=null){
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    
			}
		}
		// Returning false leaves the touch unconsumed, so it still reaches the normal touch
		// handling.
		return false;
	}
	
	private class FeedbackCallback extends NetworkErrorListener {
		
		public FeedbackCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// Only a code of "1" counts as success; any other code shows the generic failure text
			// rather than a server message.
			if ("1".equals(jsonObject.getString("code"))) {
				AbToastUtil.showToast(activity, R.string.thanks_info);
				finish();
			} else {
				AbToastUtil.showToast(activity, R.string.fail);
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
		}
		
		@Override
		public void onStart() {
			// Reuses one dialog across requests, creating it on the first start and reshowing it
			// if it is hidden.
			if(progressDialog == null){
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                progressDialog.show();
            }else if(!progressDialog.isShowing()){
                progressDialog.show();
            }
		}
		
		@Override
		public void onFinish() {
			try {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * True for null, empty or whitespace-only input; for example, "  " trims to length 0.
	 */
	public static boolean isEmpty(String input) {
		if (input == null || input.trim().length() == 0)
			return true;
		return false;
	}
	
	public static Boolean isContainMaintain(String cusucontant) {
		Boolean b = false;
		// The whole string must be one or more ASCII letters, digits, @ signs or dots: "a.b@c1"
		// matches, while "a b" and "" do not. A null argument throws NullPointerException at
		// matches.
		String regex = "^[A-Za-z0-9\\@\\.]+$";
		b = cusucontant.matches(regex);
		// Both branches of the conditional yield the match result unchanged.
		return (b) ? true : b;
	}
}
