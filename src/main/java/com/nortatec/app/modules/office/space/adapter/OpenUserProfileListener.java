/*
 * Opens PersonalCenterActivity showing the author of the clicked event.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.personal.activity.PersonalCenterActivity;

class OpenUserProfileListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  OpenUserProfileListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, PersonalCenterActivity.class);
    // The event's user is placed under the "user" key as a whole object, not as an id.
    intent.putExtra("user", this.event.getUser());
    this.adapter.context.startActivity(intent);
  }
}
