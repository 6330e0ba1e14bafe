/*
 * Posted by startRefresh: it shows the refresh spinner, then after 200 ms sends message 0, which
 * the activity handler turns into onRefresh.
 */
package com.nortatec.app.modules.office.backstage.activity.crm;

import android.os.Message;

class RefreshRunnable implements Runnable {
	final StateTaskSettingActivity activity;
	
	RefreshRunnable(StateTaskSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		 activity.refreshLayout.setRefreshing(true);
	     activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 0), 200);

	}
}
