/*
 * Handles a click in one of the customer adapter's dialogs. It clears the row selection and starts
 * the add-contact screen for the customer id held in tempText, with a "list" origin flag, then
 * closes the dialog.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.newcrm.contact.activity.CrmNewAddContactActivity;

class AddContactClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final Dialog dialog;

    AddContactClickListener(CrmMyCustomerAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        adapter.selectedPosition = -1;

        Intent intent = new Intent(adapter.context, CrmNewAddContactActivity.class);
        // tempText holds the id that CustomerSelectClickListener stored before the dialog opened.
        intent.putExtra("customerid", adapter.tempText);
        intent.putExtra("come", "list");
        adapter.context.startActivity(intent);
        dialog.dismiss();
    }
}
