/*
 * Opens the original event behind a forwarded event: type 3 goes to the event detail screen by
 * type id, and every other type goes to the dynamic detail screen with the whole original event.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventDetailActivity;

class OriginalEventClickListener implements View.OnClickListener {
	final Event event;

	final NewEventAdapter adapter;

	OriginalEventClickListener(NewEventAdapter adapter, Event event) {
		this.adapter = adapter;
		this.event = event;
	}

	@Override
	public void onClick(View v) {

		Event originalEvent = event.getOriginalevent();
		// Events with no original do nothing on tap.
		if (originalEvent != null) {
			int eventType;
			try {
				// A null or non-numeric event type makes parseInt throw, and the fallback of 0
				// sends the tap to the dynamic detail branch.
				eventType = Integer.parseInt(originalEvent.getEventtype());
			} catch (Exception e) {
				eventType = 0;
			}
			if (eventType == 3) {// 如果是公告类型
				Intent intent = new Intent(adapter.context,
						EventDetailActivity.class);
				intent.putExtra("typeid", originalEvent.getTypeid());
				adapter.context.startActivity(intent);
			} else {
				// 跳转到动态详情界面
				Intent trendsIntent = new Intent(adapter.context,
						DynamicDetailActivity.class);
				// The forwarded original event is passed.
				trendsIntent.putExtra("event", originalEvent);
				adapter.context.startActivity(trendsIntent);
			}

		}
	}
}
