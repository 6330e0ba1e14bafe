/*
 * Closes the dialog when the cancel button is tapped, sending no request and leaving the
 * activity's requestParams unchanged.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消按钮点击事件监听
 */
class CancelDialogClickListener implements View.OnClickListener
{
	final CEOMineInformationActivity mineInformationActivity;
	final Dialog dialog;
	
	CancelDialogClickListener(CEOMineInformationActivity mineInformationActivity, Dialog dialog)
	{
		this.mineInformationActivity = mineInformationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
