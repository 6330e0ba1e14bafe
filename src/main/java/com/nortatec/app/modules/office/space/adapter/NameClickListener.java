/*
 * Starts the personal center screen for an event's author when the name is tapped, putting the
 * event's user in the "user" extra.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.personal.activity.PersonalCenterActivity;

class NameClickListener implements View.OnClickListener {
	final Event event;
	final NewEventAdapter adapter;

	NameClickListener(NewEventAdapter adapter, Event event) {
		this.adapter = adapter;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// 跳转到用户个人主页
		Intent intent = new Intent(adapter.context,
				PersonalCenterActivity.class);
		// The event must be non-null here; it is dereferenced without a check.
		intent.putExtra("user", event.getUser());
		adapter.context.startActivity(intent);
	}
}
