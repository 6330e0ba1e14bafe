/*
 * Sends a like or unlike request for an event, filling the adapter's shared request parameters
 * with identity, social list id and event id, and hands the reply to a ZanResponseHandler.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.utils.DbUtil;

class ZanClickListener implements View.OnClickListener{
	final Event event;
	final NewEventAdapter adapter;

	ZanClickListener(NewEventAdapter adapter, Event event) {
		this.adapter = adapter;
		this.event = event;
	}
	
	@Override
	public void onClick(View v) {
		/**
		 * 进行赞的操作
		 */
		if (adapter.app.identityList == null) {
			// The identity list is cached on the app object, so the database is read only while
			// that cache is null.
			adapter.app.identityList = DbUtil.getIdentityList(adapter.context);
		}
		if(adapter.app.identityList!=null && adapter.app.identityList.getIdentity()!=null){
			adapter.requestParams.put("ids", adapter.app.identityList.getIdentity().getSysid());
		}
		if(adapter.app.identityList!=null && adapter.app.identityList.getSocial()!=null){
			adapter.requestParams.put("listid", adapter.app.identityList.getSocial().getListid());
		}
		adapter.requestParams.put("eventid", event.getSysid());
		// Iszan "1" sends the cancel call; any other value, including null, sends the like call.
		if ("1".equals(event.getIszan())) {
			adapter.app.httpConfig.qkyCancelZanDynamic(adapter.requestParams,
					adapter.new ZanResponseHandler(event));
		} else {
			adapter.app.httpConfig.qkyZanDynamic(adapter.requestParams,
					adapter.new ZanResponseHandler(event));
		}
		
	}
}
