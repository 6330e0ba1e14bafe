/*
 * Click handler that dismisses a dialog and opens the application detail screen, passing the
 * wrapped app's sysid as the "appid" extra.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.nortatec.app.model.application.MyApp;
import com.nortatec.app.modules.appstore.activity.ApplicationDetailActivity;

final class AppDetailClickListener implements View.OnClickListener{
	final Dialog dialog;
	final Context context;
	final MyApp app;
	AppDetailClickListener(Dialog dialog, Context context, MyApp app){
		this.dialog = dialog;
		this.context = context;
		this.app = app;
	}
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(context, ApplicationDetailActivity.class);
		AbLogUtil.i("devtag", "appid = "+app.getApp().getSysid());
		// Both app and app.getApp() must be non-null here, or the click throws
		// NullPointerException after the dialog has already closed.
		intent.putExtra("appid", app.getApp().getSysid());
		context.startActivity(intent);
	}
}
