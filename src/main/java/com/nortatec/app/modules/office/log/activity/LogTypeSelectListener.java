/*
 * On click, opens LogDateSelectActivity with two fixed extras, starting it from the owning
 * MainLogActivity. It then dismisses the dialog that hosted the tapped view.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * 
 * <p>
 * Description: 日历日期选择Dialog事件监听类
 * </p>
 * 
 */
class LogTypeSelectListener implements View.OnClickListener{
	
	final MainLogActivity activity;
	final Dialog dialog;

	LogTypeSelectListener(MainLogActivity activity, Dialog dialog) {    
        this.activity = activity;    
        this.dialog=dialog;
    }    
	@Override
	public void onClick(View v) {
		// The Intent uses MainLogActivity's context field as its source, and the same activity
		// launches it.
		Intent intent = new Intent(activity.context, LogDateSelectActivity.class);
    	intent.putExtra("logtype" , "3");
		intent.putExtra("type", 2);
		activity.startActivity(intent);
		// Dismissal follows startActivity, so the dialog stays open until the next screen has been
		// requested.
		dialog.dismiss();
	}
}
