/*
 * Lets the user open the main frame as boss or as employee. The notice boolean from the launching
 * intent, false when absent, is forwarded to MainFrameActivity. Only the boss choice adds
 * boss=true. Both choices finish this screen after starting the frame. onResume and onPause report
 * this screen's page start and end to MobclickAgent.
 */
package com.nortatec.app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择界面
 */
public class SelectBossOrEmployeeActivity extends BaseActivity {
	private Context context;
	/**
	 * Defaults to false and is overwritten in onCreate from the "notice" extra.
	 */
	private boolean noticeFlag = false;
	
	/**
	 * Both choices open MainFrameActivity with the notice extra; the boss's frame shows the boss
	 * dashboard. CLEAR_TOP with NEW_TASK removes activities above an existing instance, and
	 * finish takes this screen off the back stack.
	 */
	@OnClick(value={R.id.img_ceo})
	public void clickCeo(View v){
		Intent intent = new Intent();
		intent.setClass(context, MainFrameActivity.class);
		intent.putExtra("notice", noticeFlag);
		intent.putExtra("boss", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	@OnClick(value={R.id.img_employee})
	public void clickEmployee(View v){
		// No "boss" extra is set, so MainFrameActivity receives whatever default it uses for a
		// missing boss flag.
		Intent intent = new Intent();
		intent.setClass(context, MainFrameActivity.class);
		intent.putExtra("notice", noticeFlag);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_boss_or_employee);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		if(intent!=null){
			// getBooleanExtra returns false when the "notice" extra is missing.
			noticeFlag = intent.getBooleanExtra("notice", false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SelectBossOrEmployeeActivity");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SelectBossOrEmployeeActivity");
	}
}
