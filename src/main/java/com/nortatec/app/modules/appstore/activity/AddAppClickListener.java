/*
 * Click handler that asks the server to add the shown app by putting its sysid into the detail
 * activity's shared request params and sending them through qkyAddApp, with AddAppResponseHandler
 * handling the reply.
 */
package com.nortatec.app.modules.appstore.activity;

import android.view.View;

import com.nortatec.app.model.application.AppDetail;

class AddAppClickListener implements View.OnClickListener {
	
	final ApplicationDetailActivity.DetailAdapter holder;
	final AppDetail detail;
	
	AddAppClickListener(ApplicationDetailActivity.DetailAdapter holder,AppDetail detail){
		this.holder = holder;
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		// The params object is shared by the activity, so this put overwrites any "appid" left
		// from an earlier request.
		holder.activity.abRequestParams.put("appid", this.detail.getSysid());
        holder.activity.qkyApplication.httpConfig.qkyAddApp(holder.activity.abRequestParams, new AddAppResponseHandler(AddAppClickListener.this,holder.activity.context));
	}
}
