/*
 * Opens a detail screen for the tapped row of the fragment's event list, choosing the target
 * activity from the event's numeric type. The Event is taken from the fragment's eventAdapter at
 * the clicked position. Type-specific extras are added first, then extras shared by every target,
 * and the activity is started through the fragment.
 */
package com.nortatec.app.modules.office.personal.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventCrmDetailActivity;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

class EventItemClickListener implements OnItemClickListener {
	final PersonalWorkFragment fragment;

	EventItemClickListener(PersonalWorkFragment personalWorkFragment) {
		this.fragment = personalWorkFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// The click position indexes the adapter directly.
		Event event = fragment.eventAdapter.getItem(position);
		int eventType = 0;
		// A missing or non-numeric event type leaves eventType at 0, which reaches the default
		// branch. For example, "abc" gives 0 and opens DynamicDetailActivity.
		try {
			eventType = Integer.parseInt(event.getEventtype());			
		}
		catch (Exception e) {			
		}
		
		switch (eventType) {
		case 18:
			// 审批
			intent = new Intent(fragment.context, ApplyApprovalDetailActivity.class);
			intent.putExtra("applyid", event.getTypeid());
			break;
		case 21:
			// 任务
			intent = new Intent(fragment.context, TaskDetailActivity.class);
			intent.putExtra("typeid", event.getTypeid());
			break;
		// Types 23 and 26 both open EventCrmDetailActivity without a type-specific extra, so that
		// screen gets only the shared extras added below.
		case 23:
			intent = new Intent(fragment.context, EventCrmDetailActivity.class);
			break;
		case 24:
			// 日志
			intent = new Intent(fragment.context, LogDetailActivity.class);
			intent.putExtra("logid", event.getTypeid());
			break;
		case 26:
			// 客户 CRM
			intent = new Intent(fragment.context, EventCrmDetailActivity.class);
			break;
		default:
			// 页面动态
			intent = new Intent(fragment.context, DynamicDetailActivity.class);
			break;
		}

		if (null != intent) {
			// putExtra accepts the Event directly, so Event must be Serializable or Parcelable.
			intent.putExtra("event", event);
			intent.putExtra("position", position);
			// The key is "sisid" and it carries the event user's sysid.
			intent.putExtra("sisid", event.getUser().getSysid());

			fragment.startActivity(intent);
		}

	}

}
