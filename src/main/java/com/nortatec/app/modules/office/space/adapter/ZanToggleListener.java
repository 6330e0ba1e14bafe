/*
 * Toggles the zan state of one Event when clicked. It puts the current identity's ids and listid
 * and the event's sysid as eventid into the adapter's shared requestParams. It then calls either
 * the cancel or the zan request based on iszan, and the adapter's ZanResponseHandler handles the
 * reply.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.utils.DbUtil;

class ZanToggleListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  ZanToggleListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    // The database is read for the identity list only on first use, and the result is cached on
    // the app object.
    if (this.adapter.app.identityList == null) {
      this.adapter.app.identityList = DbUtil.getIdentityList(this.adapter.context);
    }
    if ((this.adapter.app.identityList != null) && (this.adapter.app.identityList.getIdentity() != null)) {
      this.adapter.requestParams.put("ids", this.adapter.app.identityList.getIdentity().getSysid());
    }
    if ((this.adapter.app.identityList != null) && (this.adapter.app.identityList.getSocial() != null)) {
      this.adapter.requestParams.put("listid", this.adapter.app.identityList.getSocial().getListid());
    }
    this.adapter.requestParams.put("eventid", this.event.getSysid());
    // Only an iszan value of "1" sends the cancel call; a null or any other value sends a zan.
    if ("1".equals(this.event.getIszan())) {
      this.adapter.app.httpConfig.qkyCancelZanDynamic(this.adapter.requestParams, this.adapter.new ZanResponseHandler(this.event));
    } else {
      this.adapter.app.httpConfig.qkyZanDynamic(this.adapter.requestParams, this.adapter.new ZanResponseHandler(this.event));
    }
  }
}
