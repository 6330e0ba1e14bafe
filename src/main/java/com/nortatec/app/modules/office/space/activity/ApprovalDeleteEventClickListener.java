/*
 * Handles the delete item of the popup menu on EventApprovalDetailActivity: it closes the popup,
 * checks that the current user is the event's author, and only then opens a confirmation dialog.
 * Each failed check shows the same permission toast and returns without a dialog. The dialog's
 * cancel button gets ApprovalDismissClickListener and its OK button gets
 * ApprovalConfirmDeleteClickListener, which sends the delete request.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nortatec.R;
import com.nortatec.app.utils.DbUtil;

class ApprovalDeleteEventClickListener implements View.OnClickListener {
    final EventApprovalDetailActivity activity;
    final PopupWindow popupWindow;

    ApprovalDeleteEventClickListener(EventApprovalDetailActivity activity, PopupWindow popupWindow)
    {
      this.activity = activity;
      this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view)
    {
      this.popupWindow.dismiss();
      // With no loaded event there is nothing to delete, and the confirm step needs the event's
      // sysid.
      if (this.activity.event == null)
      {
        Toast.makeText(this.activity.context, R.string.delete_event_permisson_disable, Toast.LENGTH_SHORT).show();
        return;
      }

      // The identity list is read from the local database only when the application has none
      // cached; the result is stored back on the application for later checks.
      if (this.activity.qkyApplication.identityList == null)
        this.activity.qkyApplication.identityList = DbUtil.getIdentityList(this.activity.context);

      // Either side of the author comparison may be missing, and each null case is treated as no
      // permission rather than failing.
      if ((this.activity.qkyApplication.identityList == null) || (this.activity.event.getUser() == null) || (this.activity.qkyApplication.identityList.getIdentity() == null))
      {
        Toast.makeText(this.activity.context, R.string.delete_event_permisson_disable, Toast.LENGTH_SHORT).show();
        return;
      }

      // only the author of the event may delete it
      if (!this.activity.qkyApplication.identityList.getIdentity().getSysid().equals(this.activity.event.getUser().getSysid()))
      {
        Toast.makeText(this.activity.context, R.string.delete_event_permisson_disable, Toast.LENGTH_SHORT).show();
        return;
      }

      LinearLayout layout = (LinearLayout)LayoutInflater.from(this.activity.context).inflate(R.layout.dialog_custom_alert, null);
      TextView messageView = (TextView)layout.findViewById(R.id.tv_message_detail);
      messageView.setText(R.string.record_delete_event);
      TextView okView = (TextView)layout.findViewById(R.id.tv_submit_ok);
      TextView cancelView = (TextView)layout.findViewById(R.id.tv_submit_cancel);
      // The dialog is created with MyDialogStyle and then given the inflated layout as its window
      // content; the OK and cancel views come from that same layout.
      Dialog dialog = new Dialog(this.activity.context, R.style.MyDialogStyle);
      dialog.show();
      dialog.getWindow().setContentView(layout);
      cancelView.setOnClickListener(new ApprovalDismissClickListener(this, dialog));
      okView.setOnClickListener(new ApprovalConfirmDeleteClickListener(this, dialog));
    }
  }
