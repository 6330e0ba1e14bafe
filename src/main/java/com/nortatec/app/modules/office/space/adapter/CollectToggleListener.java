package com.nortatec.app.modules.office.space.adapter;

import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.utils.DbUtil;

/**
 * Toggles the collected state of an event; its sysid is sent under "typeid", not "eventid".
 */
class CollectToggleListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  CollectToggleListener(NewEventAdapter paramNewEventAdapter, Event paramEvent)
  {
    this.adapter = paramNewEventAdapter;
    this.event = paramEvent;
  }
  
  public void onClick(View paramView)
  {
    // The identity is read from the database only while none is cached on the app.
    if (this.adapter.app.identityInfo == null) {
      this.adapter.app.identityInfo = DbUtil.getIdentityList(this.adapter.context);
    }
    if ((this.adapter.app.identityInfo != null) && (this.adapter.app.identityInfo.getIdentity() != null)) {
      this.adapter.requestParams.put("ids", this.adapter.app.identityInfo.getIdentity().getSysid());
    }
    if ((this.adapter.app.identityInfo != null) && (this.adapter.app.identityInfo.getSocial() != null)) {
      this.adapter.requestParams.put("listid", this.adapter.app.identityInfo.getSocial().getListid());
    }
    this.adapter.requestParams.put("typeid", this.event.getSysid());
    // Only the exact string "1" counts as collected and deletes the collection; null or any other
    // value collects.
    if ("1".equals(this.event.getIscolleced())) {
      this.adapter.app.api.qkyDeleteCollectDynamic(this.adapter.requestParams, this.adapter.new CollectDynamicListener(this.event));
    } else {
      this.adapter.app.api.qkyCollectDynamic(this.adapter.requestParams, this.adapter.new CollectDynamicListener(this.event));
    }
  }
}
