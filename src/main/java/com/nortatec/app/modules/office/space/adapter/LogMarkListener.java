/*
 * Opens LogDetailMarkActivity for a log event. It passes the log id, the log author's sysid, the
 * mark user id and the event sysid.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.log.activity.LogDetailMarkActivity;

class LogMarkListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  LogMarkListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    // An event whose status is 1 ignores the click. Any other status needs a non-null getUser, or
    // the click throws NullPointerException.
    if (this.event.getStatus() != 1)
    {
      Intent intent = new Intent(this.adapter.context, LogDetailMarkActivity.class);
      intent.putExtra("logid", this.event.getTypeid());
      intent.putExtra("loguserid", this.event.getUser().getSysid());
      intent.putExtra("markuserid", this.event.getMarkuserid());
      intent.putExtra("eventid", this.event.getSysid());
      this.adapter.context.startActivity(intent);
    }
  }
}
