/*
 * On click, dismisses the dialog it was given. The fragment reference is only kept.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
  final CrmCustomerDetailRecordFragment fragment;
  final Dialog dialog;
  
  DialogDismissListener(CrmCustomerDetailRecordFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
