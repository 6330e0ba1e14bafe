/*
 * Click handler for the adapter's dialog. It clears the row selection and opens the contact-import
 * screen with a "list" origin flag, the customer id from tempText and the customer's name, then
 * dismisses the dialog.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.contact.activity.CrmImportContactActivity;

class ImportContactClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final Customer customer;
    final Dialog dialog;

    ImportContactClickListener(CrmMyCustomerAdapter adapter, Customer customer, Dialog dialog) {
        this.adapter = adapter;
        this.customer = customer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        adapter.selectedPosition = -1;
        Intent intent = new Intent(adapter.context, CrmImportContactActivity.class);
        intent.putExtra("come", "list");
        // The id comes from tempText while the name comes from the customer object, so both must
        // refer to the same customer.
        intent.putExtra("customerid", adapter.tempText);
        intent.putExtra("customername", customer.getCustomername());
        adapter.context.startActivity(intent);
        dialog.dismiss();
    }
}
