/*
 * Decides what a tap on a row of LogFragment's list does, from the row's mark status and how
 * fragment.sysid relates to the row. If the current user is the row's mark user, a reminder goes
 * through app.httpConfig.qkyLogRemind. If the current user owns the row, LogAddActivity opens with
 * the row and type 0. In every other case LogDetailActivity opens; only the status values "-2" and
 * "-1" can lead to the first two outcomes.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.model.log.LogList;
import com.nortatec.app.modules.office.log.activity.LogAddActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;

class LogFragmentItemClickListener implements AdapterView.OnItemClickListener {
	final LogFragment fragment;
	
	LogFragmentItemClickListener(LogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogList logList = fragment.adapter.getItem(position);
		// Branches are tried in order and the first match wins. For "-2" the mark-user test comes
		// first and for "-1" the owner test does, so a user who is both gets a reminder on a "-2"
		// row but the editor on a "-1" row.
		if("-2".equals(logList.getMarkstatus()) && fragment.sysid.equals(logList.getMarkuserid())){
			// The text fills someone_daily_miss with the owner's user name and the log title.
			// These keys go into the fragment's shared requestParams and remain in that map after
			// the call.
			fragment.requestParams.put("content", String.format(fragment.resources.getString(R.string.someone_daily_miss) ,logList.getUser().getUser_name(), logList.getLogtitle()));
			fragment.requestParams.put("comefrom", "1");
			fragment.app.httpConfig.qkyLogRemind(fragment.requestParams, fragment.new LogFragmentRemindHandler(fragment.context));
		}else if("-2".equals(logList.getMarkstatus()) && fragment.sysid.equals(logList.getUser().getSysid())){
			Intent intent = new Intent(fragment.context, LogAddActivity.class);
			// The whole LogList goes in as "loglist", so LogAddActivity receives this row's data,
			// which the add-menu listeners never send.
			intent.putExtra("loglist", logList);
			intent.putExtra("type",0);
			fragment.context.startActivity(intent);
		}else if("-1".equals(logList.getMarkstatus()) && fragment.sysid.equals(logList.getUser().getSysid())){
			Intent intent = new Intent(fragment.context, LogAddActivity.class);
			intent.putExtra("loglist", logList);
			intent.putExtra("type",0);
			fragment.context.startActivity(intent);
		}else if("-1".equals(logList.getMarkstatus()) && fragment.sysid.equals(logList.getMarkuserid())){
			fragment.requestParams.put("content", String.format(fragment.resources.getString(R.string.someone_daily_miss) ,logList.getUser().getUser_name(), logList.getLogtitle()));
			fragment.requestParams.put("comefrom", "1");
			fragment.app.httpConfig.qkyLogRemind(fragment.requestParams, fragment.new LogFragmentRemindHandler(fragment.context));
		}else {
			Intent intent = new Intent(fragment.context, LogDetailActivity.class);
			intent.putExtra("logid", logList.getSysid());
			intent.putExtra("sisid", logList.getUser().getSysid());
			fragment.context.startActivity(intent);
		}
	}
}
