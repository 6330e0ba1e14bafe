/*
 * Opens the shared image viewer for an event, passing the path of the event's first attached image
 * as imageUrl.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.common.activity.ImageViewActivity;

class ImagePreviewClickListener implements View.OnClickListener{
	final Event event;
	final NewEventAdapter adapter;

	ImagePreviewClickListener(NewEventAdapter adapter, Event event) {
		this.adapter = adapter;
		this.event = event;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImageViewActivity.class);
		// With no event, no image list or an empty list the viewer still starts, without an
		// imageUrl extra; images after the first are never passed.
		if (event != null && event.getEventsonlist() != null
				&& event.getEventsonlist().size() > 0) {
			String tempEventSon = event.getEventsonlist().get(0).getPath();
			intent.putExtra("imageUrl", tempEventSon);
		}
		adapter.context.startActivity(intent);
	}
}
