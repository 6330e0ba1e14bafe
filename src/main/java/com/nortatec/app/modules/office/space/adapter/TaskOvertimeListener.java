/*
 * Sends a request to mark a task event as done. It sets progress to 100 with type 1 for the
 * event's typeid as dutyid, plus the current identity's ids and listid. A progress dialog is shown
 * while the request runs, and the adapter's OvertimeResponseHandler gets the reply.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.view.View;

import com.nortatec.R;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

class TaskOvertimeListener
  implements View.OnClickListener
{
  final NewEventAdapter adapter;
  final Event event;

  TaskOvertimeListener(NewEventAdapter adapter, Event event)
  {
    this.adapter = adapter;
    this.event = event;
  }
  
  public void onClick(View view)
  {
    // An event whose status is 2 ignores the click, so no request is sent and no dialog appears.
    if (this.event.getStatus() != 2)
    {
      // The identity list is loaded from the database once and then cached on the app object.
      if (this.adapter.app.identityList == null) {
        this.adapter.app.identityList = DbUtil.getIdentityList(this.adapter.context);
      }
      if ((this.adapter.app.identityList != null) && (this.adapter.app.identityList.getIdentity() != null)) {
        this.adapter.requestParams.put("ids", this.adapter.app.identityList.getIdentity().getSysid());
      }
      if ((this.adapter.app.identityList != null) && (this.adapter.app.identityList.getSocial() != null)) {
        this.adapter.requestParams.put("listid", this.adapter.app.identityList.getSocial().getListid());
      }
      // These three values are written into the adapter's shared requestParams, so they override
      // any earlier values under the same keys.
      this.adapter.requestParams.put("type", "1");
      this.adapter.requestParams.put("progress", "100");
      this.adapter.requestParams.put("dutyid", this.event.getTypeid());
      // The dialog is created once and stored on the adapter for later clicks. A dialog that is
      // already showing is not shown again, and nothing here dismisses it.
      if (this.adapter.progressDialog == null)
      {
        this.adapter.progressDialog = QkyCommonUtils.createProgressDialog(this.adapter.context, R.string.sending);
        this.adapter.progressDialog.show();
      }
      else if (!this.adapter.progressDialog.isShowing())
      {
        this.adapter.progressDialog.show();
      }
      // The request is sent after the dialog is shown, so the dialog is visible before any reply
      // can arrive.
      this.adapter.app.httpConfig.qkyRecomposeTaskOvertime(this.adapter.requestParams, this.adapter.new OvertimeResponseHandler(this.event));
    }
  }
}
