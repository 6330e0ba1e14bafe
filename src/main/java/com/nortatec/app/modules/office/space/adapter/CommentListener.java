package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;

/**
 * Opens the dynamic detail with comment input requested and expects a result under request code 0.
 */
class CommentListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;
  final int position;

  CommentListener(NewEventAdapter paramNewEventAdapter, Event paramEvent, int paramInt)
  {
    this.adapter = paramNewEventAdapter;
    this.event = paramEvent;
    this.position = paramInt;
  }
  
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.context, DynamicDetailActivity.class);
    localIntent.putExtra("event", this.event);
    localIntent.putExtra("position", this.position);
    localIntent.putExtra("isComment", true);
    // When the adapter has no activity, the click does nothing.
    if (this.adapter.activity != null) {
      this.adapter.activity.startActivityForResult(localIntent, 0);
    }
  }
}
