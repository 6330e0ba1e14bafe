/*
 * Closes the dialog it was created with on any click; DynamicDetailActivity and its request
 * parameters are left untouched.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final DynamicDetailActivity activity;
    final Dialog dialog;

    DismissDialogListener(DynamicDetailActivity activity, Dialog dialog)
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
