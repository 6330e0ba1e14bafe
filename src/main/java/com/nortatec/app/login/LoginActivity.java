package com.nortatec.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.dao.MemberDao;
import com.nortatec.app.dao.UserDao;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.model.personal.User;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.PreferenceUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录：账号密码登录，账号提示来自本地用户表；注册、忘记密码、体验账号入口
 */
public class LoginActivity extends BaseActivity {

	Context context;
	@ViewInject(R.id.et_account)
	AutoCompleteTextView accountInput;
	@ViewInject(R.id.et_password)
	EditText passwordInput;
	@ViewInject(R.id.iv_clear_account)
	ImageView clearAccountButton;
	@ViewInject(R.id.iv_clear_password)
	ImageView clearPasswordButton;
	Dialog progressDialog;
	UserDao userDb;
	MemberDao memberDb;

	/**
	 * The remembered account is set before the watchers are attached, so LoginAccountWatcher does
	 * not fire for it. Both clear buttons start invisible even when an account is prefilled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		context = this;
		userDb = new UserDao(context);
		memberDb = new MemberDao(context);

		accountInput.setText(PreferenceUtils.getInstance(context, null).getCookieAccountNumber());
		accountInput.addTextChangedListener(new LoginAccountWatcher(this));
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
		accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		clearAccountButton.setOnClickListener(new ClearInputsClickListener(this));
		clearPasswordButton.setOnClickListener(new ClearPasswordClickListener(this));
		clearAccountButton.setVisibility(View.INVISIBLE);
		clearPasswordButton.setVisibility(View.INVISIBLE);
		setupAccountSuggestions();
	}

	/** 本地用户表中的账号作为输入提示 */
	private void setupAccountSuggestions() {
		// The database is closed before the adapter is built, so the dropdown is a snapshot.
		// Accounts saved by this login appear only the next time the screen opens.
		userDb.startReadableDatabase();
		List<User> users = userDb.rawQuery("select distinct * from user;", null, User.class);
		userDb.closeDatabase();
		List<String> accounts = new ArrayList<String>();
		for (User user : users) {
			// "distinct *" removes only fully identical rows. This check also drops repeated
			// account numbers, so each account appears once.
			if (!accounts.contains(user.getAccount_Number())) {
				accounts.add(user.getAccount_Number());
			}
		}
		accountInput.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, accounts));
		accountInput.setOnItemClickListener(new AccountSuggestionClickListener(this));
	}

	@OnClick(R.id.btn_login)
	public void onLogin(View view) {
		// Both fields are trimmed before the empty checks, so whitespace-only input counts as
		// empty and no surrounding spaces reach the server.
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// The checks run in order: account, password, network. The first failure shows its toast
		// and sends nothing.
		if (TextUtils.isEmpty(account)) {
			AbToastUtil.showToast(context, R.string.account_is_empty);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			AbToastUtil.showToast(context, R.string.password_is_empty);
			return;
		}
		if (!QkyCommonUtils.isNetWorkConnected(context)) {
			AbToastUtil.showToast(context, R.string.network_isnot_available);
			return;
		}
		User user = new User();
		user.setAccount_Number(account);
		user.setPassword(password);
		// abRequestParams is the shared request object. The success handler adds listid, pageNo
		// and ids to this same object for the member list call.
		abRequestParams.put("account", account);
		abRequestParams.put("passwd", password);
		qkyApplication.httpConfig.qkyLogin(abRequestParams, new LoginResponseHandler(user));
	}

	@OnClick(R.id.tv_register)
	public void onRegister(View view) {
		startActivity(new Intent(context, RegisterActivity.class));
	}

	@OnClick(R.id.tv_forget_password)
	public void onForgetPassword(View view) {
		startActivity(new Intent(context, ForgetPasswordActivity.class));
	}

	@OnClick(R.id.tv_feel_account)
	public void onFeelAccount(View view) {
		startActivityForResult(new Intent(context, FeelAccountSelectActivity.class), 0);
	}

	@OnClick(R.id.tv_experience_code)
	public void onExperienceCode(View view) {
		startActivityForResult(new Intent(context, LogExperienceCodeActivity.class), 0);
	}

	/**
	 * Both experience screens use request code 0 and the code is not checked. Any RESULT_OK from
	 * either one closes the login screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 体验账号已登录
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/** 删除本地数据库中的成员 */
	void clearContacts() {
		// Deletes one row per id returned by getAllContact. An empty list deletes nothing.
		memberDb.startWritableDatabase(false);
		List<Member> list = MemberUtils.getAllContact(context);
		for (int i = 0; i < list.size(); i++) {
			memberDb.delete(list.get(i).getId());
		}
	}

	/** 记住登录过的账号，供输入提示使用 */
	private void saveUser(User user) {
		userDb.startWritableDatabase(false);
		List<User> saved = userDb.rawQuery("select distinct * from user where account_Number=?;",
				new String[] { user.getAccount_Number() }, User.class);
		// Inserts only when no row has this account number, so repeated logins keep one row per
		// account.
		if (saved.isEmpty()) {
			userDb.insert(user);
		}
		userDb.closeDatabase();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	/** 登录回调：保存身份列表，缓存通讯录后选择公司 */
	private class LoginResponseHandler extends NetworkErrorListener {
		/**
		 * Holds the trimmed account and password. It is stored only after the server answers with
		 * code "1".
		 */
		private final User user;

		LoginResponseHandler(User user) {
			super(LoginActivity.this);
			this.user = user;
		}

		@Override
		public void onStart() {
			// The dialog is created once and reused by later attempts. The isShowing check keeps a
			// second request from showing it twice.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.login);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObj = JSON.parseObject(content);
			if (jsonObj == null) {
				return;
			}
			// Code "0" shows the server message. Any other code except "1" is ignored without
			// feedback.
			if ("0".equals(jsonObj.getString("code"))) {
				AbToastUtil.showToast(context, jsonObj.getString("msg"));
			} else if ("1".equals(jsonObj.getString("code"))) {
				JSONArray jarr = jsonObj.getJSONArray("listusers");
				List<IdentityList> list = jarr == null ? new ArrayList<IdentityList>()
						: JSON.parseArray(jarr.toString(), IdentityList.class);
				// An empty or missing "listusers" stops here, before any login state is saved.
				if (list.isEmpty()) {
					AbToastUtil.showToast(context, R.string.load_company_fail);
					return;
				}
				qkyApplication.identityLists = list;
				qkyApplication.updateLoginParams(user);
				saveUser(user);
				// 缓存上次登录公司的通讯录
				IdentityList last = list.get(0);
				// The identity from the last login is preferred; list.get(0) is the fallback. If
				// several entries share the stored listid, the last one wins. A null stored listid
				// never matches.
				String listId = PreferenceUtils.getInstance(context, null).getCookieListID();
				for (IdentityList identityList : list) {
					if (identityList.getSocial() != null && identityList.getSocial().getListid().equals(listId)) {
						last = identityList;
					}
				}
				// Without both social and identity no member list can be requested, so it goes
				// straight to the community list.
				if (last.getSocial() != null && last.getIdentity() != null) {
					abRequestParams.put("listid", last.getSocial().getListid());
					// Only the first page is fetched.
					abRequestParams.put("pageNo", "1");
					abRequestParams.put("ids", last.getIdentity().getSysid());
					qkyApplication.httpConfig.qkyGetUserList(abRequestParams, new MemberListHandler(LoginActivity.this));
				} else {
					gotoCommunityList();
				}
			}
		}
	}

	/**
	 * Passes on the "notice" flag from the intent that opened login (false when absent). Finishing
	 * means back does not return to login.
	 */
	void gotoCommunityList() {
		startActivity(new Intent(context, CommunityListActivity.class).putExtra("notice", getIntent().getBooleanExtra("notice", false)));
		finish();
	}

	/** 通讯录回调：写入本地数据库 */
	class MemberListHandler extends NetworkErrorListener {
		/**
		 * onFinish navigates whether the request succeeded or failed, so a contact load failure
		 * does not block login.
		 */
		final LoginActivity loginActivity;

		MemberListHandler(LoginActivity activity) {
			super(activity);
			loginActivity = activity;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			gotoCommunityList();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// A null body or a missing "list" only logs; navigation still happens in onFinish.
			JSONArray jsonArray = jsonObject == null ? null : jsonObject.getJSONArray("list");
			if (jsonArray != null) {
				List<Member> users = JSON.parseArray(jsonArray.toString(), Member.class);
				// The insert runs on its own thread. onFinish does not wait for it, so the next
				// screen may open before the contacts are written.
				new Thread(new ContactInsertTask(this, users)).start();
			} else {
				AbLogUtil.i(context, "member list is empty");
			}
		}
	}
}
