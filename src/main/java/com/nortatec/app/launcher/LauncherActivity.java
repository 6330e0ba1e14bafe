package com.nortatec.app.launcher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.dao.MemberDao;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.version.VersionInfo;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.PreferenceUtils;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

/**
 * 启动页：闪屏动画后检查版本更新，首次启动进入引导页，否则进入登录页
 */
public class LauncherActivity extends BaseActivity {

	Context context;
	QKYApplication app;
	AbRequestParams requestParams;
	/** 服务器返回的版本信息 */
	VersionInfo versionInfo;
	/** "1" 为必须更新 */
	String upgradeFlag;
	/** 已去下载新版本 */
	boolean isReady = false;
	MemberDao memberDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		context = this;
		app = qkyApplication;
		requestParams = new AbRequestParams();
		memberDb = new MemberDao(context);

		ImageView splash = (ImageView) findViewById(R.id.iv_launcher);
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(1500);
		animation.setAnimationListener(new LauncherAnimationListener(this));
		splash.startAnimation(animation);
	}

	/** 无需更新或取消更新后继续启动 */
	void continueLaunch() {
		if (PreferenceUtils.getInstance(context, null).getIsFirstStart()) {
			startActivity(new Intent(context, NavigationActivity.class));
			finish();
			return;
		}
		// 已登录过的公司：刷新本地缓存的通讯录
		String listId = PreferenceUtils.getInstance(context, null).getCookieListID();
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null && !TextUtils.isEmpty(listId)) {
			requestParams.put("listid", listId);
			requestParams.put("pageNo", "1");
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
			app.httpConfig.qkyGetUserList(requestParams, new MemberListListener(this));
			return;
		}
		gotoLogin();
		finish();
	}

	void gotoLogin() {
		startActivity(new Intent(context, LoginActivity.class).putExtra("notice", getIntent().getBooleanExtra("notice", false)));
	}

	/** 服务器版本号是否高于当前版本号 */
	private static boolean isServerVersionNewer(int currentVersion, String serverVersion) {
		try {
			return currentVersion < Integer.parseInt(serverVersion.trim());
		} catch (NumberFormatException e) {
			return ("" + currentVersion).compareToIgnoreCase(serverVersion) < 0;
		}
	}

	/** 删除本地数据库中的成员 */
	void clearMemberCache() {
		memberDb.startWritableDatabase(false);
		List<Member> list = MemberUtils.getAllContact(context);
		for (int i = 0; i < list.size(); i++) {
			memberDb.delete(list.get(i).getId());
		}
	}

	/** 提示对话框，确定后进入登录页 */
	@SuppressLint("InflateParams")
	void showMessageDialog(String message) {
		showDialog(message, true);
	}

	@SuppressLint("InflateParams")
	private void showDialog(String message, boolean exit) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView messageDetail = (TextView) layout.findViewById(R.id.tv_message_detail);
		TextView btnSubmitOk = (TextView) layout.findViewById(R.id.tv_submit_ok);
		TextView btnSubmitCancel = (TextView) layout.findViewById(R.id.tv_submit_cancel);
		View line = layout.findViewById(R.id.line);
		messageDetail.setText(message);

		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		if (exit) {
			line.setVisibility(View.GONE);
			btnSubmitCancel.setVisibility(View.GONE);
			btnSubmitOk.setOnClickListener(new ExitDialogClickListener(this, dialog));
		} else {
			// 必须更新时隐藏取消按钮
			if ("1".equals(upgradeFlag)) {
				line.setVisibility(View.GONE);
				btnSubmitCancel.setVisibility(View.GONE);
			}
			dialog.setOnDismissListener(new ExitDismissListener(this));
			btnSubmitOk.setOnClickListener(new UpdateClickListener(this, dialog));
			btnSubmitCancel.setOnClickListener(new CancelClickListener(this, dialog));
		}
	}

	/** 版本检查回调 */
	class UpdateCheckListener extends NetworkErrorListener {

		UpdateCheckListener() {
			super(LauncherActivity.this);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			continueLaunch();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject info = JSON.parseObject(content);
			if (info != null && "1".equals(info.getString("code")) && !TextUtils.isEmpty(info.getString("version"))) {
				versionInfo = JSON.parseObject(info.getString("version"), VersionInfo.class);
				int currentVersion = QkyCommonUtils.getApplicationVersion(context);
				String serverVersion = versionInfo.getVersion();
				if (currentVersion > 0 && !TextUtils.isEmpty(serverVersion)
						&& isServerVersionNewer(currentVersion, serverVersion)) {
					upgradeFlag = versionInfo.getFlag();
					String description = versionInfo.getDescription();
					showDialog(description != null ? description : "", false);
					return;
				}
			}
			continueLaunch();
		}
	}

	/** 通讯录回调：写入本地数据库后进入登录页 */
	class MemberListListener extends NetworkErrorListener {
		final LauncherActivity activity;

		MemberListListener(LauncherActivity a) {
			super(a);
			activity = a;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			gotoLogin();
			finish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			JSONArray jsonArray = jsonObject == null ? null : jsonObject.getJSONArray("list");
			if (jsonArray != null) {
				List<Member> members = JSON.parseArray(jsonArray.toString(), Member.class);
				new Thread(new InsertListRunnable(this, members)).start();
			} else {
				AbLogUtil.i(context, "member list is empty");
			}
		}
	}
}
