/*
 * Confirm button of the delete-event dialog opened by ApprovalDeleteEventClickListener: it closes
 * the dialog, then sends the event's sysid as "eventid" through httpConfig.qkyDeleteEvent, and the
 * activity's DeleteEventResponseHandler handles the reply.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

class ApprovalConfirmDeleteClickListener implements View.OnClickListener {
    final ApprovalDeleteEventClickListener parent;
    final Dialog dialog;

    ApprovalConfirmDeleteClickListener(ApprovalDeleteEventClickListener parent, Dialog dialog)
    {
      this.parent = parent;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
      this.dialog.dismiss();
      // abRequestParams belongs to the activity and is also filled by
      // ApprovalDeleteRecordClickListener, so both requests read from one shared parameter object.
      this.parent.activity.abRequestParams.put("eventid", this.parent.activity.event.getSysid());
      this.parent.activity.qkyApplication.httpConfig.qkyDeleteEvent(this.parent.activity.abRequestParams, this.parent.activity.new DeleteEventResponseHandler(this.parent.activity.context));
    }
  }
