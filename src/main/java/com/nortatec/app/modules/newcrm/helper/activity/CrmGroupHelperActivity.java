/*
 * Shows a group helper menu with back, group email and group message entries, each bound by an
 * xUtils click annotation.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

public class CrmGroupHelperActivity extends BaseActivity {
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_helper);
		context = this;
		// Injection must follow setContentView so the annotated handlers find their views.
		ViewUtils.inject(this);
	}
	
	@OnClick(R.id.ll_back_group)
	private void clickBack(View v) {
		finish();
	}
	
	@OnClick(R.id.ll_group_email)
	private void clcikEmail(View v) {
		Intent intent = new Intent(context, GroupEmailActivity.class);
		// Only the email entry passes isfromemail as true; the message entry starts its screen
		// with no extras.
		intent.putExtra("isfromemail", true);
		startActivity(intent);
	}
	
	@OnClick(R.id.ll_group_mobile)
	private void clickMobiles(View v) {
		Intent intent = new Intent(context, GroupMessageActivity.class);
		startActivity(intent);
	}
}
