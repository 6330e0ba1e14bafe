/*
 * Collects up to five e-mail addresses and an invitation text, then sends them in one request. Row
 * 1 is always shown. Rows 2–5 are revealed in order by the add button and hidden again by their
 * own delete buttons, and the send handler validates and joins only the rows visible at that
 * moment. Before sending, the user's identity is read from the application object, or loaded from
 * the database if absent, and its ids are put into the shared request parameters.
 * InviteResponseHandler shows a progress dialog while the request runs and closes the screen when
 * the server replies with code "1".
 */
package com.nortatec.app.modules.office.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 邀请同事注册界面
 * 
 **/
public class InviteActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate. initialize and the response handler both use it, so it
	 * must be assigned before either runs.
	 */
	private Context context;
	private AbTitleBar titleBar;

	/**
	 * The visibility of rows 2–5, not their text, decides whether an address is checked and sent.
	 */
	@ViewInject(R.id.ll_email2)
	private LinearLayout emailLayout2;
	@ViewInject(R.id.ll_email3)
	private LinearLayout emailLayout3;
	@ViewInject(R.id.ll_email4)
	private LinearLayout emailLayout4;
	@ViewInject(R.id.ll_email5)
	private LinearLayout emailLayout5;

	/**
	 * 邮箱地址
	 */
	@ViewInject(R.id.et_email1)
	private EditText emailEdit1;
	@ViewInject(R.id.et_email2)
	private EditText emailEdit2;
	@ViewInject(R.id.et_email3)
	private EditText emailEdit3;
	@ViewInject(R.id.et_email4)
	private EditText emailEdit4;
	@ViewInject(R.id.et_email5)
	private EditText emailEdit5;

	/**
	 * 邀请函内容
	 */
	@ViewInject(R.id.et_content)
	private EditText contentEdit;

	/**
	 * 邮箱地址
	 */
	private String email1;
	private String email2;
	private String email3;
	private String email4;
	private String email5;
	/**
	 * 邀请函内容
	 */
	private String content;

	/**
	 * Created lazily in the handler's onStart and set back to null in onFinish, so each request
	 * builds a fresh dialog.
	 */
	public Dialog progressDialog;

	/**
	 * 初始化
	 * 
	 */
	private void initialize() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.invite_worker);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		// The right-hand image only decorates the title bar; no click listener is attached to it
		// here.
		ImageView addImageView = new ImageView(context);
		addImageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(addImageView);
	}

	/**
	 * 增加一个邮箱地址输入区域
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_add)
	public void clickAdd(View view) {
		// Reveals the first hidden row in the fixed order 2, 3, 4, 5. For example, if row 3 is
		// deleted while rows 2 and 4 are visible, the next tap shows row 3 again. Once all four
		// are visible, a toast says at most five colleagues can be invited at a time.
		if (emailLayout2.getVisibility() != View.VISIBLE) {
			emailLayout2.setVisibility(View.VISIBLE);
		} else if (emailLayout3.getVisibility() != View.VISIBLE) {
			emailLayout3.setVisibility(View.VISIBLE);
		} else if (emailLayout4.getVisibility() != View.VISIBLE) {
			emailLayout4.setVisibility(View.VISIBLE);
		} else if (emailLayout5.getVisibility() != View.VISIBLE) {
			emailLayout5.setVisibility(View.VISIBLE);
		} else {
			AbToastUtil.showToast(context, "一次最多邀请五个同事");
		}
	}

	/**
	 * 第二个输入区域的关闭按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_delete2)
	public void clickDelete2(View view) {
		// Clearing the text makes a row revealed again by clickAdd start empty instead of showing
		// the old address.
		emailEdit2.getText().clear();
		emailLayout2.setVisibility(View.GONE);
	}

	/**
	 * 第三个输入区域的关闭按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_delete3)
	public void clickDelete3(View view) {
		emailEdit3.getText().clear();
		emailLayout3.setVisibility(View.GONE);
	}

	/**
	 * 第四个输入区域的关闭按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_delete4)
	public void clickDelete4(View view) {
		emailEdit4.getText().clear();
		emailLayout4.setVisibility(View.GONE);
	}

	/**
	 * 第五个输入区域的关闭按钮
	 */
	@OnClick(R.id.btn_delete5)
	public void clickDelete5(View view) {
		emailEdit5.getText().clear();
		emailLayout5.setVisibility(View.GONE);
	}

	/**
	 * 点击发送邀请
	 */
	@OnClick(R.id.btn_send)
	public void clickSendInvite(View view) {
		// Hidden rows are read too, but the checks and the address list below ignore their values.
		email1 = emailEdit1.getText().toString();
		email2 = emailEdit2.getText().toString();
		email3 = emailEdit3.getText().toString();
		email4 = emailEdit4.getText().toString();
		email5 = emailEdit5.getText().toString();
		
		/**
		 * 这里增加了输入框是否显示的判断，若输入框未显示则不需要验证
		 */
		if (AbStrUtil.isEmail(email1) == false
				|| (emailLayout2.getVisibility() == View.VISIBLE && AbStrUtil.isEmail(email2) == false)
				|| (emailLayout3.getVisibility() == View.VISIBLE && AbStrUtil.isEmail(email3) == false)
				|| (emailLayout4.getVisibility() == View.VISIBLE && AbStrUtil.isEmail(email4) == false)
				|| (emailLayout5.getVisibility() == View.VISIBLE && AbStrUtil.isEmail(email5) == false)) {
			// One failing address blocks the whole request, and no parameter is put on this send.
			AbToastUtil.showToast(context, "请输入正确的邮箱地址");
		} else {
			content = contentEdit.getText().toString();
			if (qkyApplication.identityList == null) {// 用户信息为空,直接调用数据库获取
				qkyApplication.identityList = DbUtil.getIdentityList(context);
			}
			// Returning here happens before anything is put into the parameters on this send.
			if (qkyApplication.identityList == null) {// 数据库里还是没有
				AbToastUtil.showToast(context, "用户信息错误，请退出重新登录");
				return;
			} else if (qkyApplication.identityList != null) {
				// listid is sent only when the social part exists, and uid and uname only when the
				// identity part exists. A missing part leaves those keys out instead of stopping
				// the send.
				if (qkyApplication.identityList.getSocial() != null) {
					abRequestParams.put("listid", qkyApplication.identityList.getSocial()
							.getListid());
				}
				if (qkyApplication.identityList.getIdentity() != null) {
					abRequestParams.put("uid", qkyApplication.identityList.getIdentity()
							.getUserid());
					abRequestParams.put("uname", qkyApplication.identityList.getIdentity()
							.getUser_name());
				}
			}

			abRequestParams.put("content", content);

			StringBuffer emailString = new StringBuffer();
			emailString.append(email1);
			// 如果EditText显示，则把值加入到列表中
			if (emailLayout2.getVisibility() == View.VISIBLE) {
				emailString.append(",").append(email2);
			}
			if (emailLayout3.getVisibility() == View.VISIBLE) {
				emailString.append(",").append(email3);
			}
			if (emailLayout4.getVisibility() == View.VISIBLE) {
				emailString.append(",").append(email4);
			}
			if (emailLayout5.getVisibility() == View.VISIBLE) {
				emailString.append(",").append(email5);
			}
			abRequestParams.put("e", emailString.toString());
			// The handler gets this activity's context, so its toasts and dialog appear on this
			// screen.
			qkyApplication.httpConfig.qkyInviteWorker(abRequestParams,
					new InviteResponseHandler(context));
		}
	}

	/**
	 * 邀请同事注册响应处理接口
	 * 
	 */
	private class InviteResponseHandler extends NetworkErrorListener {

		public InviteResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int arg0, String arg1, Throwable arg2) {
			// The base class's failure handling runs first; this override only adds the status
			// code to the log.
			super.onFailure(arg0, arg1, arg2);
			LogUtils.i("InviteActivity", "statusCode = " + arg0);
		}

		@Override
		public void onFinish() {
			// An exception from dismiss is caught and logged so the finish callback does not
			// throw. The field is cleared only when dismiss succeeds.
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					AbLogUtil.e("InviteActivity", "dismiss dialog error");
				}
			}
		}

		@Override
		public void onStart() {
			// Reuses an existing dialog that is merely hidden; otherwise it creates one with the
			// "sending" text.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String result) {
			JSONObject json = JSON.parseObject(result);
			// Only code "1" counts as success and closes the screen. Any other code shows the
			// server's msg text and leaves the user on the form to try again.
			if ("1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				finish();
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			LogUtils.i("InviteActivity", json.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before contentEdit is used below. context must be set before
		// initialize builds the ImageView with it.
		setAbContentView(R.layout.activity_invite_worker);
		ViewUtils.inject(this);
		this.context = this;

		// Uses the same cached-then-database lookup as clickSendInvite, so an identity loaded here
		// is already cached when the user sends.
		if (qkyApplication.identityList == null) {// 用户信息为空
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}

		if (qkyApplication.identityList != null
				&& qkyApplication.identityList.getIdentity() != null) {
			// Pre-fills the invitation by putting the user's name into a format string. Without an
			// identity, the text box keeps whatever the layout gives it.
			String msg = String.format(
					getResources().getString(R.string.invite_content_format),
					qkyApplication.identityList.getIdentity().getUser_name());
			contentEdit.setText(msg);
		}
		initialize();
	}
}
