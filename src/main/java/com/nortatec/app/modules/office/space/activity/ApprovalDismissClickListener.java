/*
 * Cancel button of the delete-event confirmation dialog that ApprovalDeleteEventClickListener
 * opens; a click only dismisses the dialog, so no delete request is sent.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

class ApprovalDismissClickListener implements View.OnClickListener {
    final ApprovalDeleteEventClickListener parent;
    final Dialog dialog;

    ApprovalDismissClickListener(ApprovalDeleteEventClickListener parent, Dialog dialog)
    {
      this.parent = parent;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
      this.dialog.dismiss();
    }
  }
