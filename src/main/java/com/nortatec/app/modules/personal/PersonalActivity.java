/*
 * Personal home menu that opens personal info, settings, community switching and company settings,
 * and performs logout. onCreate reveals the company-setting row when entry 2 of GetProxy is true
 * and the community row when the stored login count exceeds 1. Logout disconnects the FYClient and
 * RongIM connections, calls the application's logout, asks the server to unbind the user, opens
 * the login screen, sends two broadcasts and finishes.
 */
package com.nortatec.app.modules.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ab.global.AbAppConfig;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltanex.sdk.FYClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackstageSettingsActivity;
import com.nortatec.app.modules.set.activity.SettingMainActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

import io.rong.imkit.RongIM;

/**
 * 个人主页模块
 */
public class PersonalActivity extends BaseActivity {
	
	private Context context;// 上下文对象
	@ViewInject(R.id.rl_chance_community)
	private RelativeLayout changeCommunityLayout;// 切换社区
	@ViewInject(R.id.line_change_community)
	private View changeCommunityLine;
	@ViewInject(R.id.rl_company_setting)
	private RelativeLayout companySettingLayout;// 公司设置
	@ViewInject(R.id.company_line)
	private View companySettingLine;
	

	@OnClick(R.id.back)
	public void clickBack(View view) {// 返回
		finish();
	}
	
	@OnClick(R.id.rl_chance_community)
	public void clickChangeCommunity(View view) {// 切换社区
		Intent intent = new Intent(this, CommunityListActivity.class);
		intent.putExtra("changeCommunity", true);
		startActivity(intent);
	}
	
	@OnClick(R.id.rl_company_setting)
	public void clickCompanySetting(View view) {// 公司设置
		startActivity(new Intent(this, BackstageSettingsActivity.class));
	}
	
	
	@OnClick(R.id.btn_logout)
	public void clickLoginOut(View view) {// 退出登录
		// Each client is checked before use, so logout still proceeds when a client was never
		// started or is already disconnected.
		if (FYClient.instance() != null && FYClient.instance().isConnected()) {
			FYClient.instance().disconnect();
		}
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().disconnect(false);// 退出融云消息系推送
			RongIM.getInstance().logout();
		}
		if (qkyApplication != null) {
			qkyApplication.logout();
		}
		if (qkyApplication.identityList == null) {// 如果身份为空
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		// Unbind is sent only when a user id can be found; the call is asynchronous and its result
		// is only logged, so the login screen opens without waiting for it.
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
			qkyApplication.httpConfig.qkyUnbindUser(abRequestParams, new UnbindUserListener());// 解除绑定
		}
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		// RESULT_OK is set before finish so the caller sees it when this screen closes.
		setResult(RESULT_OK);
		// Tells the background service to stop auto sign-in, and notifies receivers of
		// "com.nortatec.LOG_TOU".
		sendBroadcast(new Intent("com.nortatec.NortatecService.STOP_AUTO_SIGN"));
		sendBroadcast(new Intent("com.nortatec.LOG_TOU"));
		finish();
	}
	
	@OnClick(R.id.rl_personal_info)
	public void clickPersonalInfo(View view) {// 进入个人资料页面
		startActivity(new Intent(this, PersonInfoActivity.class));
	}
	
	
	@OnClick(R.id.rl_setting)
	public void clickSystemSetting(View view) {// 设置
		Intent intent = new Intent(this, SettingMainActivity.class);
		intent.putExtra("hideLogout", true);
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		ViewUtils.inject(this);
		context = this;
		// Both optional rows are only ever made visible in this method, never hidden again.
		if (QkyCommonUtils.GetProxy(context).get(2)) {
			companySettingLayout.setVisibility(View.VISIBLE);
			companySettingLine.setVisibility(View.VISIBLE);
		}
		// 如果大于1个社区，显示切换社区的菜单
		if (getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE).getInt("loginuserlistnum",0) > 1) {
			// "loginuserlistnum" defaults to 0 when absent, which leaves the row as inflated.
			changeCommunityLayout.setVisibility(View.VISIBLE);
			changeCommunityLine.setVisibility(View.VISIBLE);
		}
	}		
	
	/**
	 * 解除绑定
	 */
	private class UnbindUserListener extends AbStringHttpResponseListener {

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject parseObject = JSON.parseObject(content);
			// "1" in "code" means the user was unbound; otherwise the server's "msg" is logged.
			if ("1".equals(parseObject.getString("code"))) {
				AbLogUtil.i(context, "解除绑定成功");
			} else {
				AbLogUtil.i(context, parseObject.getString("msg"));
			}
		}

	}
	
}
