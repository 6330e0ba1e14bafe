/*
 * Opens ApplyApprovalDetailActivity for an event. It passes the apply id from typeid, the event
 * itself and the sysid of the event's user.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;

class OpenApprovalListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  OpenApprovalListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, ApplyApprovalDetailActivity.class);
    intent.putExtra("applyid", this.event.getTypeid());
    intent.putExtra("event", this.event);
    // getUser must not return null here, or the click throws NullPointerException before the
    // activity starts.
    intent.putExtra("sisid", this.event.getUser().getSysid());
    this.adapter.context.startActivity(intent);
  }
}
