/*
 * Dismisses the dialog it was built with on any click, leaving EventApprovalDetailActivity and its
 * request parameters untouched.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

class ApprovalDismissListener implements View.OnClickListener {
    final EventApprovalDetailActivity activity;
    final Dialog dialog;

    ApprovalDismissListener(EventApprovalDetailActivity activity, Dialog dialog)
    {
      this.activity = activity;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
      this.dialog.dismiss();
    }
  }
