package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.personal.activity.PersonalCenterActivity;

/**
 * Opens the personal center page for the event's user, which is passed whole under the "user"
 * extra.
 */
class ShowPersonalCenterListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  ShowPersonalCenterListener(NewEventAdapter paramNewEventAdapter, Event paramEvent)
  {
    this.adapter = paramNewEventAdapter;
    this.event = paramEvent;
  }
  
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.context, PersonalCenterActivity.class);
    localIntent.putExtra("user", this.event.getUser());
    this.adapter.context.startActivity(localIntent);
  }
}
