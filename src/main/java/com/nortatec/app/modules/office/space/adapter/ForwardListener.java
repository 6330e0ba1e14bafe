/*
 * Opens DynamicCreateActivity to forward an event, passing the event's id and the id of the event
 * it refers to, through the adapter's host activity with request code 2.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.activity.DynamicCreateActivity;

class ForwardListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  ForwardListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    AbLogUtil.i(this.adapter.context, "forward");
    Intent intent = new Intent(this.adapter.context, DynamicCreateActivity.class);
    // A null event still builds the Intent, just without either id. oeventid takes the sysid of
    // getOriginalevent when there is one and the event's own sysid otherwise, so it is always set
    // for a non-null event.
    if (this.event != null)
    {
      intent.putExtra("eventid", this.event.getSysid());
      if (this.event.getOriginalevent() != null) {
        intent.putExtra("oeventid", this.event.getOriginalevent().getSysid());
      } else {
        intent.putExtra("oeventid", this.event.getSysid());
      }
    }
    // If the adapter has no host activity the click does nothing.
    if (this.adapter.activity != null) {
      this.adapter.activity.startActivityForResult(intent, 2);
    }
  }
}
