/*
 * Sends an "agree" reply for the message tapped in CEOMineInformationActivity. It sets type to "1"
 * in the activity's shared requestParams, posts them through qkySelectAgreeOrNot with a
 * SubmitResponseHandler, and then closes the dialog.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 同意按钮点击事件监听
 */
class AgreeClickListener implements View.OnClickListener
{
	final CEOMineInformationActivity mineInformationActivity;
	final Dialog dialog;
	
	AgreeClickListener(CEOMineInformationActivity mineInformationActivity, Dialog dialog)
	{
		this.mineInformationActivity = mineInformationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		// requestParams is the same map into which MineInformationItemClickListener put rmemberid,
		// so that id is sent too.
		mineInformationActivity.requestParams.put("type", "1");
		mineInformationActivity.app.httpConfig.qkySelectAgreeOrNot(mineInformationActivity.requestParams,
				mineInformationActivity.new SubmitResponseHandler(mineInformationActivity.context));
		dialog.dismiss();
	}
}
