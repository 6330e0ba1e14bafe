/*
 * Opens ApplyApprovalDetailActivity for an apply event, but only for a matching member and an open
 * status. The member must be null or have the same sysid as the current identity, and the event's
 * status must be neither 1 nor 2.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;
import com.nortatec.app.utils.DbUtil;

class OpenApplyDetailListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Member member;
  final Event event;

  OpenApplyDetailListener(NewEventAdapter adapter, Member member, Event event)
  {
    this.adapter = adapter;
    this.member = member;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    // Starts empty so that equals can be called on it later without a null check, even when no
    // identity is available.
    String mySysid = "";
    if (this.adapter.app.identityList == null) {
      this.adapter.app.identityList = DbUtil.getIdentityList(this.adapter.context);
    }
    if ((this.adapter.app.identityList != null) && (this.adapter.app.identityList.getIdentity() != null)) {
      mySysid = this.adapter.app.identityList.getIdentity().getSysid();
    }
    // Example: member sysid "A", current identity "B" and status 0: the sysids differ, so nothing
    // opens. With a null member and status 0 the screen opens. With status 1 or 2 it never opens,
    // whatever the member.
    if (((this.member == null) || (mySysid.equals(this.member.getSysid()))) && (this.event.getStatus() != 1) && (this.event.getStatus() != 2))
    {
      Intent intent = new Intent(this.adapter.context, ApplyApprovalDetailActivity.class);
      intent.putExtra("applyid", this.event.getTypeid());
      this.adapter.context.startActivity(intent);
    }
  }
}
