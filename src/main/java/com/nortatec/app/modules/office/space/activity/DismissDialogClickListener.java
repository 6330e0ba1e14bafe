/*
 * Cancel view of the delete-event confirmation built by DeleteEventClickListener; a click closes
 * the dialog and sends nothing.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final DeleteEventClickListener parent;
    final Dialog dialog;

    DismissDialogClickListener(DeleteEventClickListener parent, Dialog dialog)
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
