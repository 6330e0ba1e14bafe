/*
 * Opens DynamicDetailActivity in comment mode for one event, passing the event itself and the row
 * position it was created with.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;

class CommentListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;
  final int position;

  CommentListener(NewEventAdapter adapter, Event event, int position)
  {
    this.adapter = adapter;
    this.event = event;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, DynamicDetailActivity.class);
    intent.putExtra("event", this.event);
    intent.putExtra("position", this.position);
    intent.putExtra("isComment", true);
    // The result comes back to the host activity's onActivityResult with request code 0. With no
    // host activity there is nowhere to return a result, so the click does nothing.
    if (this.adapter.activity != null) {
      this.adapter.activity.startActivityForResult(intent, 0);
    }
  }
}
