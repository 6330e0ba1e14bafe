/*
 * Screen for editing one field of the user's Identity, picked by the int extra "requestCode" (1
 * name, 2 sex, 3 role, 4 email, 5 mobile, 6 tel, 7 QQ, 8 labels, 9 remark). initialize preloads
 * the field from the Identity extra and hides the widgets that field does not need. clickSave
 * reads the text box or radio group, validates some fields, writes the value into the identity and
 * into abRequestParams, then submitUpdate sends it. UpdateUserListener shows a shared progress
 * dialog, and on a "1" reply caches the edited identity, sets result 200 and finishes.
 */
package com.nortatec.app.modules.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑个人信息
 */
public class EditPersonInfoActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView titleView;// 标题
	@ViewInject(R.id.lerlt_Radio_sex)
	private LinearLayout sexLayout;// 性别布局
	@ViewInject(R.id.radioGroup)
	private RadioGroup sexRadioGroup;// 性别单选组
	@ViewInject(R.id.radioMale)
	private RadioButton maleRadioButton;// 男按钮
	@ViewInject(R.id.radioFemale)
	private RadioButton femaleRadioButton;// 女按钮
	@ViewInject(R.id.lerlt_edit_goal)
	private LinearLayout goalLayout;// 内容布局
	@ViewInject(R.id.editText_goal)
	EditText goalEditText;// 内容编辑框
	@ViewInject(R.id.tv_name_prompt)
	private TextView namePromptView;// 姓名提醒
	
	
	/**
	 * Used by onTouch to hide the keyboard; fetched in initialize, so it is null until onCreate
	 * has run.
	 */
	private InputMethodManager inputMethodManager;
	
	
	/**
	 * Created lazily by UpdateUserListener.onStart on the first request and reused for every later
	 * save.
	 */
	public Dialog progressDialog;
	
	/**
	 * Default for the "requestCode" extra; 0 matches no case, so initialize leaves the inflated
	 * layout as is and clickSave sends only the trimmed text as typeinfo.
	 */
	private final int initialCode = 0;// 初始值
	
	public Context context;// 上下文对象
	
	private EditPersonInfoActivity activity;// 当前对象
	
	private Intent intent;// Intent对象
	
	/**
	 * Read from the intent extra; clickSave edits it in place, and after a successful reply it is
	 * stored into the application's identity list.
	 */
	private Identity identity;// 用户身份信息
	
	/**
	 * 初始化
	 */
	private void initialize() {
		// Every field setup below is skipped when the "com.nortatec.app.identityList" extra is absent,
		// which leaves identity null.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		identity = (Identity) intent.getSerializableExtra("com.nortatec.app.identityList");
		if (identity != null) {
			// Each case sets the title, hides whichever of the sex radios or the text box it does
			// not use, and preloads the current value.
			switch (intent.getIntExtra("requestCode", initialCode)) {// 设置标题
			case 1:// 姓名
				namePromptView.setVisibility(View.VISIBLE);
				sexLayout.setVisibility(View.GONE);
				titleView.setText(R.string.name);
				goalEditText.setText(identity.getUser_name());
				// The watcher is attached after setText, so the preloaded name is shown as is and
				// only later edits pass through stringFilter.
				goalEditText.addTextChangedListener(new NameInputWatcher(activity));// 添加事件监听
				goalEditText.setSelection(identity.getUser_name().length());// 光标定位到末尾
				break;
			case 2:// 性别
				goalLayout.setVisibility(View.GONE);
				titleView.setText(R.string.label_user_sex);
				// "0" checks male and any other value checks female, matching clickSave, which
				// writes "0" for the male radio and "1" otherwise.
				if (identity.getSex().equals("0")) {
					maleRadioButton.setChecked(true);
				} else {
					femaleRadioButton.setChecked(true);
				}
				break;
			case 3:// 职位
				sexLayout.setVisibility(View.GONE);
				titleView.setText(R.string.label_user_position);
				// A null value becomes an empty box; a non-null one is trimmed before display.
				if (identity.getDepart_rolename() != null) {
					goalEditText.setText(identity.getDepart_rolename().trim());
				} else {
					goalEditText.setText("");
				}
				// The cursor position comes from the box's text rather than the identity, so a
				// null value gives position 0 instead of failing.
				goalEditText.setSelection(goalEditText.getText().toString().length());
				break;
			case 4:// 邮箱
				titleView.setText(R.string.label_user_email);
				sexLayout.setVisibility(View.GONE);
				if (identity.getEmail() != null) {
					goalEditText.setText(identity.getEmail().trim());
				} else {
					goalEditText.setText("");
				}
				goalEditText.setSelection(goalEditText.getText().toString().length());
				break;
			case 5:// 手机
				titleView.setText(R.string.label_user_phone);
				sexLayout.setVisibility(View.GONE);
				if (identity.getMobile() != null) {
					goalEditText.setText(identity.getMobile().trim());
				} else {
					goalEditText.setText("");
				}
				goalEditText.setSelection(goalEditText.getText().toString().length());
				break;
			case 6:// 电话
				titleView.setText(R.string.label_user_tel);
				sexLayout.setVisibility(View.GONE);
				if (identity.getTelphone() != null) {
					goalEditText.setText(identity.getTelphone().trim());
				} else {
					goalEditText.setText("");
				}
				// Attached after setText, so the preloaded number is not filtered; only later
				// typing goes through stringFilterTel.
				goalEditText.addTextChangedListener(new TelInputWatcher(activity));// 添加事件监听
				goalEditText.setSelection(goalEditText.getText().toString().length());
				break;
			case 7:// QQ
				titleView.setText("QQ");
				sexLayout.setVisibility(View.GONE);
				if (identity.getUserqq() != null) {
					goalEditText.setText(identity.getUserqq().trim());
				} else {
					goalEditText.setText("");
				}
				goalEditText.setSelection(goalEditText.getText().toString().length());
				break;
			case 8:// 标签
				titleView.setText(R.string.label_user_label);
				sexLayout.setVisibility(View.GONE);
				if (identity.getLabels() != null) {
					goalEditText.setText(identity.getLabels().trim());
				} else {
					goalEditText.setText("");
				}
				goalEditText.setSelection(goalEditText.getText().toString().length());
				break;
			case 9:// 个人摘要
				titleView.setText(R.string.label_user_abstract);
				sexLayout.setVisibility(View.GONE);
				if (identity.getRemark() != null) {
					goalEditText.setText(identity.getRemark().trim());
				} else {
					goalEditText.setText("");
				}
				goalEditText.setSelection(goalEditText.getText().toString().length());
				break;
			default:
				break;
			}
		}
	}

	
	

	@OnClick(R.id.top_back)
	public void clickBack(View view) {// 返回
		finish();
	}
	
	@OnClick(R.id.top_operate)
	public void clickSave(View view) {// 保存更新
		// Stays null for sex, which takes its value from the radio group instead of the text box.
		String value = null;
		// Code 2 takes the sex branch; every other code reads the trimmed text box.
		if (intent.getIntExtra("requestCode", initialCode) != 2) {
			value = goalEditText.getText().toString().trim();
			switch (intent.getIntExtra("requestCode", initialCode)) {
			case 1:// 姓名
				identity.setUser_name(value);
				abRequestParams.put("type", "2");
				break;
			case 3:// 部门角色
				identity.setDepart_rolename(value);
				abRequestParams.put("type", "3");
				break;
			case 4:// 邮箱
				// Email, mobile and QQ are validated first; on failure a toast is shown and the
				// method returns before identity is changed or anything is sent.
				if (AbStrUtil.isEmail(value)) {
					identity.setEmail(value);
				} else {
					AbToastUtil.showToast(activity, R.string.email_error);
					return;
				}
				break;
			case 5:// 手机
				if (QkyCommonUtils.isMobileNO(value)) {
					identity.setMobile(value);
				} else {
					AbToastUtil.showToast(activity, R.string.moblie_error);
					return;
				}
				break;
			case 6:// 电话
				// Stored without a check here; TelInputWatcher has already reduced the text to
				// digits and '-'.
				identity.setTelphone(value);
				abRequestParams.put("type", "5");
				break;
			case 7:// QQ
				if (AbStrUtil.isNumber(value)) {
					abRequestParams.put("type", "6");
					identity.setUserqq(value);
				} else {
					AbToastUtil.showToast(activity, R.string.qq_error);
					return;
				}
				break;
			case 8:// 标签
				abRequestParams.put("type", "7");
				identity.setLabels(value);
				break;
			case 9:// 简介
				abRequestParams.put("type", "8");
				identity.setRemark(value);
				break;
			default:
				break;
			}
			// Every non-sex code ends here with the trimmed text as typeinfo, e.g. "  abc " is
			// sent as "abc".
			abRequestParams.put("typeinfo", value);
		} else {// 性别
			// Any checked id other than radioMale, including -1 when nothing is checked, saves
			// "1".
			int radiobuttonId = sexRadioGroup.getCheckedRadioButtonId();
			abRequestParams.put("type", "4");
			if (radiobuttonId == R.id.radioMale) {
				identity.setSex("0");
			} else {
				identity.setSex("1");
			}
			abRequestParams.put("typeinfo", identity.getSex());
		}
		// Reached only when validation passed or was not needed.
		submitUpdate();// 提交更新
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_person_info_edit);
		// Injection must come before initialize, which reads the injected views.
		ViewUtils.inject(this);
		activity = this;
		context = this;
		
		// Kept in a field because initialize and clickSave both read its extras.
		intent = getIntent();
		
		initialize();// 初始化
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page that onResume started, so the two analytics calls stay paired.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PersonInfoActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PersonInfoActivity");
		MobclickAgent.onEvent(activity, "PersonInfoActivity");
	}
	
	@OnTouch(R.id.lvlt_edit_person)
    public boolean onTouch(View view, MotionEvent motionEvent) {
		// Touching the root layout hides the keyboard when the window's soft-input state is not
		// already hidden and a view has focus; returning false lets the touch continue to other
		// handlers.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return false;
	}
	
	
	/**
	 * 提交更新
	 */
	private void submitUpdate() {
		// The sysid is turned into a string; listid is added only when a social record exists,
		// after loading the identity list from the database if the application has none cached.
		abRequestParams.put("ids", identity.getSysid() + "");
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		// The reply is handled by UpdateUserListener, which also drives the progress dialog.
		qkyApplication.httpConfig.qkyUpdateUser(abRequestParams, new UpdateUserListener(context));
	}
	

	/**
	 * 更新用户信息事件监听器
	 */
	private class UpdateUserListener extends NetworkErrorListener {

		public UpdateUserListener(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int arg0, String arg1, Throwable arg2) {
			// The base listener handles the error first; the status code is then logged.
			super.onFailure(arg0, arg1, arg2);
			AbLogUtil.i(context, "statusCode = " + arg0);
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is swallowed so it cannot escape the callback.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			// Reuses the single progressDialog and only shows it when hidden, so repeated saves
			// never stack dialogs.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// The reply carries "code"; "1" means saved, and any other value shows the server's
			// "msg" and keeps the screen open.
			JSONObject parseObject = JSON.parseObject(content);
			if ("1".equals(parseObject.getString("code"))) {
				// Result 200 tells the caller a field was saved; the edited identity is also put
				// into the cached identity list before the screen closes.
				setResult(200);
				if (identity != null) {
					if (qkyApplication.identityList == null) {
						qkyApplication.identityList = DbUtil.getIdentityList(context);
					}
					if (qkyApplication.identityList != null) {
						qkyApplication.identityList.setIdentity(identity);
					}
				}
				finish();
			} else {
				AbToastUtil.showToast(EditPersonInfoActivity.this, parseObject.getString("msg"));
			}
		}
	}
	
	/**
	 * 过滤姓名中的特殊字符
	 * @param str
	 * @return String
	 */
	public static String stringFilter(String str) {
		// Deletes every character that is not an ASCII letter or digit or in the CJK ranges
		// U+4E00–U+9FA5 and U+F900–U+FA2D, e.g. "Li Ming!" becomes "LiMing".
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\uF900-\uFA2D]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
	
	/**
	 * 过滤电话号码中的特殊字符
	 * @param str
	 * @return String
	 */
	public static String stringFilterTel(String str) {
		// Keeps only digits and '-', e.g. "(010) 1234-5678" becomes "0101234-5678".
		String regEx = "[^0-9\\-]"; // \\ 这里是java中转义符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
}
