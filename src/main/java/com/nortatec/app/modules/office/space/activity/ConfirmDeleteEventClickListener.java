/*
 * Confirm button of the delete-event dialog opened by DeleteEventClickListener on
 * DynamicDetailActivity: it closes the dialog and sends the event's sysid as "eventid" through
 * qkyDeleteEvent.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteEventClickListener implements View.OnClickListener {
    final DeleteEventClickListener parent;
    final Dialog dialog;

    ConfirmDeleteEventClickListener(DeleteEventClickListener parent, Dialog dialog)
    {
      this.parent = parent;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
      this.dialog.dismiss();
      // event is read without a null check here; DeleteEventClickListener only opens this dialog
      // after it has confirmed that event is non-null.
      this.parent.activity.abRequestParams.put("eventid", this.parent.activity.event.getSysid());
      this.parent.activity.qkyApplication.httpConfig.qkyDeleteEvent(this.parent.activity.abRequestParams, this.parent.activity.new DeleteEventResponseHandler(this.parent.activity.context));
    }
  }
