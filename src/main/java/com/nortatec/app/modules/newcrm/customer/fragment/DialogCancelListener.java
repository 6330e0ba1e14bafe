/*
 * Dismisses the dialog it was built with when the view is clicked. The fragment is stored but not
 * read.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
  final CrmCustomerDetailRecordFragment fragment;
  final Dialog dialog;

  DialogCancelListener(CrmCustomerDetailRecordFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
