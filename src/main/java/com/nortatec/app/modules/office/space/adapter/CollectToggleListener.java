/*
 * Sends a collect or un-collect request for one Event when its view is clicked. It fills the
 * owning NewEventAdapter's shared requestParams with the current identity's ids and listid and the
 * event's sysid as typeid. It then picks the call from the event's iscolleced flag, and the
 * adapter's CollectDynamicListener handles the reply.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.utils.DbUtil;

class CollectToggleListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  CollectToggleListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    // The identity list is read from the local database only when the app has none yet. It is then
    // cached on the app object, so later clicks in any of these listeners reuse it.
    if (this.adapter.app.identityList == null) {
      this.adapter.app.identityList = DbUtil.getIdentityList(this.adapter.context);
    }
    if ((this.adapter.app.identityList != null) && (this.adapter.app.identityList.getIdentity() != null)) {
      this.adapter.requestParams.put("ids", this.adapter.app.identityList.getIdentity().getSysid());
    }
    if ((this.adapter.app.identityList != null) && (this.adapter.app.identityList.getSocial() != null)) {
      this.adapter.requestParams.put("listid", this.adapter.app.identityList.getSocial().getListid());
    }
    this.adapter.requestParams.put("typeid", this.event.getSysid());
    // The constant-first equals also copes with a null flag. Only "1" sends the delete; null or
    // any other value sends a new collect.
    if ("1".equals(this.event.getIscolleced())) {
      this.adapter.app.httpConfig.qkyDeleteCollectDynamic(this.adapter.requestParams, this.adapter.new CollectDynamicListener(this.event));
    } else {
      this.adapter.app.httpConfig.qkyCollectDynamic(this.adapter.requestParams, this.adapter.new CollectDynamicListener(this.event));
    }
  }
}
