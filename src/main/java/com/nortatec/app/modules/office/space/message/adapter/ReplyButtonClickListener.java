/*
 * Reply button handler for a ReplyEventAdapter row. It opens ReplyDetailActivity with the row's
 * event under "mEvent" and type "1"; the see-more path opens the same screen with type "2".
 */
package com.nortatec.app.modules.office.space.message.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.message.activity.ReplyDetailActivity;

class ReplyButtonClickListener implements View.OnClickListener
{
    final ReplyEventAdapter adapter;
    final Event event;
    
    ReplyButtonClickListener(ReplyEventAdapter adapter, Event event)
    {
        this.adapter = adapter;
        this.event = event;
    }
    
    @Override
    public void onClick(View arg0)
    {
        Intent intent = new Intent(adapter.context, ReplyDetailActivity.class);
        intent.putExtra("mEvent", event);
        intent.putExtra("type", "1");
        adapter.context.startActivity(intent);
    }
    
}
