/*
 * Opens ImageViewActivity on the first image of an event.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.common.activity.ImageViewActivity;

class PreviewImageListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  PreviewImageListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, ImageViewActivity.class);
    // A null event, a null image list or an empty list leaves the click with no effect. Only the
    // path of item 0 is passed, even when the event has more images.
    if ((this.event != null) && (this.event.getEventsonlist() != null) && (this.event.getEventsonlist().size() > 0))
    {
      intent.putExtra("imageUrl", this.event.getEventsonlist().get(0).getPath());
      this.adapter.context.startActivity(intent);
    }
  }
}
