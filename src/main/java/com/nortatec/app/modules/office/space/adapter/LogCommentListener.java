package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;

/**
 * Opens the log detail with comment input requested; the event's typeid is passed as "logid".
 */
class LogCommentListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;
  final int position;

  LogCommentListener(NewEventAdapter paramNewEventAdapter, Event paramEvent, int paramInt)
  {
    this.adapter = paramNewEventAdapter;
    this.event = paramEvent;
    this.position = paramInt;
  }
  
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.context, LogDetailActivity.class);
    localIntent.putExtra("logid", this.event.getTypeid());
    // The user's sysid, the full event and the row position all travel with the intent.
    localIntent.putExtra("sisid", this.event.getUser().getSysid());
    localIntent.putExtra("event", this.event);
    localIntent.putExtra("position", this.position);
    localIntent.putExtra("isComment", true);
    this.adapter.context.startActivity(localIntent);
  }
}
