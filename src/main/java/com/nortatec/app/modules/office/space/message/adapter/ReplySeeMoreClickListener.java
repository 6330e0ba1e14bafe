/*
 * Handler for the see-more link, which is shown on comments longer than 140 characters. It opens
 * ReplyDetailActivity with the row's event under "mEvent" and type "2"; the reply button opens the
 * same screen with type "1".
 */
package com.nortatec.app.modules.office.space.message.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.message.activity.ReplyDetailActivity;

class ReplySeeMoreClickListener implements View.OnClickListener
{
    final ReplyEventAdapter adapter;
    final Event event;
    
    ReplySeeMoreClickListener(ReplyEventAdapter adapter, Event event)
    {
        this.adapter = adapter;
        this.event = event;
    }
    
    @Override
    public void onClick(View arg0)
    {
        Intent intent = new Intent(adapter.context, ReplyDetailActivity.class);
        intent.putExtra("mEvent", event);
        intent.putExtra("type", "2");
        adapter.context.startActivity(intent);
    }
    
}
