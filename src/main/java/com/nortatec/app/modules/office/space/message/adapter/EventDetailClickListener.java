/*
 * Click handler for a reply row's source area that opens the detail screen matching the event
 * type. The type string is parsed to an int. Codes 18, 23, 24, 21 and 17 open the approval, CRM,
 * log, task and meeting screens. Anything else, including text that does not parse, opens the
 * general dynamic detail.
 */
package com.nortatec.app.modules.office.space.message.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.meeting.activity.MeetingDetailActivity;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventApprovalDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventCrmDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventLogDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventTaskDetailActivity;

class EventDetailClickListener implements View.OnClickListener
{
    final ReplyEventAdapter adapter;
    final Event event;
    
    EventDetailClickListener(ReplyEventAdapter adapter, Event event)
    {
        this.adapter = adapter;
        this.event = event;
    }
    
    @Override
    public void onClick(View arg0)
    {
        // 0 is the fallback: a null or non-numeric type throws, the exception is swallowed, and
        // the default case picks DynamicDetailActivity; for example "abc" stays 0.
        int eventType = 0;
        try {
            eventType = Integer.parseInt(event.getEventtype());
        } catch (Exception e) {
        }
        Intent intent = null;
        switch (eventType) {
            case 18:
                intent = new Intent(adapter.context, EventApprovalDetailActivity.class);
                break;

            case 23:
                intent = new Intent(adapter.context, EventCrmDetailActivity.class);
                break;

            case 24:
                intent = new Intent(adapter.context, EventLogDetailActivity.class);
                break;

            case 21:
                intent = new Intent(adapter.context, EventTaskDetailActivity.class);
                break;
            case 17:
                intent = new Intent(adapter.context, MeetingDetailActivity.class);
                break;
            default:
                intent = new Intent(adapter.context, DynamicDetailActivity.class);
                break;
        }
        // Every target gets the same extras, the whole event and its typeid under "meetingid",
        // whatever the type; passing Event as an extra needs it to be Serializable or Parcelable.
        if (intent != null) {
            intent.putExtra("event", event);
            intent.putExtra("meetingid", event.getTypeid());
            Log.d("event", event + "");
            adapter.context.startActivity(intent);
        }
    }
    
}
