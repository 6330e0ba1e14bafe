/*
 * Sends a "disagree" reply for the message tapped in CEOMineInformationActivity. It sets type to
 * "0" in the shared requestParams, posts them through qkySelectAgreeOrNot with a
 * SubmitResponseHandler, and closes the dialog.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 不同意按钮点击事件监听
 */
class DisagreeClickListener implements View.OnClickListener
{
	final CEOMineInformationActivity mineInformationActivity;
	final Dialog dialog;
	
	DisagreeClickListener(CEOMineInformationActivity mineInformationActivity, Dialog dialog)
	{
		this.mineInformationActivity = mineInformationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		// This overwrites any type left in the shared map by an earlier agree tap.
		mineInformationActivity.requestParams.put("type", "0");
		mineInformationActivity.app.httpConfig.qkySelectAgreeOrNot(mineInformationActivity.requestParams,
				mineInformationActivity.new SubmitResponseHandler(mineInformationActivity.context));
		dialog.dismiss();
	}
}
