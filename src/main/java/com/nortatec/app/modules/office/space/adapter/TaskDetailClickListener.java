/*
 * Opens the task detail screen for an event, passing both its type id and the full event object.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

class TaskDetailClickListener implements View.OnClickListener {
	final Event event;
	final NewEventAdapter adapter;

	TaskDetailClickListener(NewEventAdapter adapter, Event event) {
		this.adapter = adapter;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// 跳转到任务详情页
		Intent intent = new Intent(adapter.context,
				TaskDetailActivity.class);
		// The event must be non-null at click time; getTypeid is called on it without a check.
		intent.putExtra("typeid", event.getTypeid());
		intent.putExtra("event", event);
		adapter.context.startActivity(intent);
	}
}
