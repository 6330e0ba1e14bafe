/*
 * Opens a detail screen for an event. Which screen depends on the position value given to the
 * constructor.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventDetailActivity;

class OpenEventDetailListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final int position;
  final Event event;

  OpenEventDetailListener(NewEventAdapter adapter, int position, Event event)
  {
    this.adapter = adapter;
    this.position = position;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    // position is fixed when the listener is built, so every click on the same listener takes the
    // same branch. The value 3 selects EventDetailActivity, which gets only the event's typeid.
    if (this.position == 3)
    {
      Intent intent = new Intent(this.adapter.context, EventDetailActivity.class);
      intent.putExtra("typeid", this.event.getTypeid());
      this.adapter.context.startActivity(intent);
    }
    else
    {
      // Every other position opens DynamicDetailActivity with the whole event as an extra, not
      // just an id.
      Intent intent = new Intent(this.adapter.context, DynamicDetailActivity.class);
      intent.putExtra("event", this.event);
      this.adapter.context.startActivity(intent);
    }
  }
}
