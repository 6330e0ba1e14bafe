/*
 * Decides what a tap on a row of LogWeekFragment's list does, from the row's mark status and how
 * fragment.currentUserSysid relates to the row. If the current user is the row's mark user, a
 * reminder goes through app.httpConfig.qkyLogRemind and reports to RemindResponseHandler. If the
 * current user owns the row, LogAddActivity opens with the row and type 1. In every other case
 * LogDetailActivity opens.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.model.log.LogList;
import com.nortatec.app.modules.office.log.activity.LogAddActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;

class LogWeekItemClickListener implements AdapterView.OnItemClickListener {
	final LogWeekFragment fragment;
	
	LogWeekItemClickListener(LogWeekFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogList logList = fragment.adapter.getItem(position);
		// Branches are tried in order and the first match wins. For "-2" the mark-user test comes
		// first and for "-1" the owner test does, so a user who is both gets a reminder on a "-2"
		// row but the editor on a "-1" row. currentUserSysid must be non-null here.
		if("-2".equals(logList.getMarkstatus()) && fragment.currentUserSysid.equals(logList.getMarkuserid())){
			// The text fills someone_weekly_miss with the owner's user name and the log title.
			// "content" and "comefrom" stay in the fragment's shared map and go out with its later
			// list requests too.
			fragment.requestParams.put("content", String.format(fragment.resources.getString(R.string.someone_weekly_miss) ,logList.getUser().getUser_name(), logList.getLogtitle()));
			fragment.requestParams.put("comefrom", "1");
			fragment.app.httpConfig.qkyLogRemind(fragment.requestParams, fragment.new RemindResponseHandler(fragment.context));
		}else if("-2".equals(logList.getMarkstatus()) && fragment.currentUserSysid.equals(logList.getUser().getSysid())){
			Intent intent = new Intent(fragment.context, LogAddActivity.class);
			// Passing the row as "loglist" with type 1, the value LogWeekAddWeeklyListener also
			// sends, hands LogAddActivity this row's data.
			intent.putExtra("loglist", logList);
			intent.putExtra("type",1);
			fragment.context.startActivity(intent);
		}else if("-1".equals(logList.getMarkstatus()) && fragment.currentUserSysid.equals(logList.getUser().getSysid())){
			Intent intent = new Intent(fragment.context, LogAddActivity.class);
			intent.putExtra("loglist", logList);
			intent.putExtra("type",1);
			fragment.context.startActivity(intent);
		}else if("-1".equals(logList.getMarkstatus()) && fragment.currentUserSysid.equals(logList.getMarkuserid())){
			fragment.requestParams.put("content", String.format(fragment.resources.getString(R.string.someone_weekly_miss) ,logList.getUser().getUser_name(), logList.getLogtitle()));
			fragment.requestParams.put("comefrom", "1");
			fragment.app.httpConfig.qkyLogRemind(fragment.requestParams, fragment.new RemindResponseHandler(fragment.context));
		}else {
			Intent intent = new Intent(fragment.context, LogDetailActivity.class);
			intent.putExtra("logid", logList.getSysid());
			intent.putExtra("sisid", logList.getUser().getSysid());
			fragment.context.startActivity(intent);
		}
	}
}
