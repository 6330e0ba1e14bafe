/*
 * Confirm handler that deletes a record on EventApprovalDetailActivity: it puts the event sysid as
 * "recordid" and the current identity sysid as "listuserid" into the activity's request
 * parameters, sends them with qkyDeleteRecord and a DeleteRecordResponseHandler, then closes the
 * dialog.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.utils.DbUtil;

class ApprovalDeleteRecordClickListener implements View.OnClickListener {
    final EventApprovalDetailActivity activity;
    final Dialog dialog;

    ApprovalDeleteRecordClickListener(EventApprovalDetailActivity activity, Dialog dialog)
    {
      this.activity = activity;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
      // When event is null, recordid is not set, but the request is still sent.
      if (this.activity.event != null)
        this.activity.abRequestParams.put("recordid", this.activity.event.getSysid());
      if (this.activity.qkyApplication.identityList == null) {
    	  this.activity.qkyApplication.identityList = DbUtil.getIdentityList(this.activity.context);
      }
      // If no identity can be loaded, listuserid is left out instead of failing.
      if ((this.activity.qkyApplication.identityList != null) && (this.activity.qkyApplication.identityList.getIdentity() != null))
        this.activity.abRequestParams.put("listuserid", this.activity.qkyApplication.identityList.getIdentity().getSysid());
      
      this.activity.qkyApplication.httpConfig.qkyDeleteRecord(this.activity.abRequestParams, this.activity.new DeleteRecordResponseHandler(this.activity.context));
      this.dialog.dismiss();
    }
  }
