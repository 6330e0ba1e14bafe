/*
 * Launches the CRM event detail screen when a row's comment control is tapped, handing over the
 * event, the row position and a comment flag set to true.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.activity.EventCrmDetailActivity;

class CrmDetailCommentListener implements View.OnClickListener{
	final Event event;
	final int position;

	final NewEventAdapter adapter;

	CrmDetailCommentListener(NewEventAdapter adapter, Event event, int position) {
		this.adapter = adapter;
		this.event = event;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, EventCrmDetailActivity.class);
		intent.putExtra("event", event);
		// The position is the value given to the constructor, not one looked up at tap time.
		intent.putExtra("position", position);
		intent.putExtra("isComment", true);
		adapter.context.startActivity(intent);
	}
}
