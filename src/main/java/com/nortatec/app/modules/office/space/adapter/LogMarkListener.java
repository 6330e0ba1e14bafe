package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.log.activity.LogDetailMarkActivity;

/**
 * Opens the mark screen for a log event, with the log owner's sysid, the mark user id and the
 * event id.
 */
class LogMarkListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  LogMarkListener(NewEventAdapter paramNewEventAdapter, Event paramEvent)
  {
    this.adapter = paramNewEventAdapter;
    this.event = paramEvent;
  }
  
  public void onClick(View paramView)
  {
    // A status of 1 leaves the click without effect.
    if (this.event.getStatus() != 1)
    {
      Intent localIntent = new Intent(this.adapter.context, LogDetailMarkActivity.class);
      localIntent.putExtra("logid", this.event.getTypeid());
      localIntent.putExtra("loguserid", this.event.getUser().getSysid());
      localIntent.putExtra("markuserid", this.event.getMarkuserid());
      localIntent.putExtra("eventid", this.event.getSysid());
      this.adapter.context.startActivity(localIntent);
    }
  }
}
