/*
 * Opens LogDetailActivity in comment mode for a log event. It passes the log id from typeid, the
 * author's sysid, the event and its row position.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;

class LogCommentListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;
  final int position;

  LogCommentListener(NewEventAdapter adapter, Event event, int position)
  {
    this.adapter = adapter;
    this.event = event;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.context, LogDetailActivity.class);
    intent.putExtra("logid", this.event.getTypeid());
    // getUser must not return null here, or the click throws NullPointerException. Unlike
    // CommentListener, this starts from the context and expects no result.
    intent.putExtra("sisid", this.event.getUser().getSysid());
    intent.putExtra("event", this.event);
    intent.putExtra("position", this.position);
    intent.putExtra("isComment", true);
    this.adapter.context.startActivity(intent);
  }
}
