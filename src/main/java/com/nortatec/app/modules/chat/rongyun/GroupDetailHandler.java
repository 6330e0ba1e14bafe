/*
 * Main-thread handler for the manager. A message with what 0 carries a group sysid string in obj
 * and becomes a group detail request on the manager; the request is skipped while the manager has
 * no context.
 */
package com.nortatec.app.modules.chat.rongyun;

import android.os.Handler;
import android.os.Message;

class GroupDetailHandler extends Handler{
	final RongYunManager api;

	GroupDetailHandler(RongYunManager api) {
		this.api = api;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if(api.context != null){
				String groupSysid=(String) msg.obj;
				api.requestGroupDetail(api.context, groupSysid);
			}
			break;
		default:
			break;
		}
	}
}
