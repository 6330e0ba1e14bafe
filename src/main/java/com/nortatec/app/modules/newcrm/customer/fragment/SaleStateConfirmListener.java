/*
 * Sends the fragment's saleStateParams as a sale-state change and passes the row position to
 * UpdateChanceStateCallback. The dialog closes at once without waiting for the reply, so the
 * parameters must be filled before the click.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.view.View;

class SaleStateConfirmListener implements View.OnClickListener {
  final CrmCustomerDetailRecordFragment fragment;
  final int position;
  final Dialog dialog;
  
  SaleStateConfirmListener(CrmCustomerDetailRecordFragment fragment, int position, Dialog dialog) {
    this.fragment = fragment;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    
    fragment.app.httpConfig.qkyModifySaleState(fragment.saleStateParams, fragment.new UpdateChanceStateCallback(fragment.context, position));
    dialog.dismiss();
  }
}
