/*
 * Click handler for a customer row. It clears the adapter's selected row and opens the add-apply
 * screen, passing the customer's name and sysid as extras.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmAddApplyActivity;

class CustomerApplyClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final Customer customer;

    CustomerApplyClickListener(CrmMyCustomerAdapter adapter, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = -1;
        Intent intent = new Intent(adapter.context, CrmAddApplyActivity.class);
        intent.putExtra("customername", customer.getCustomername());
        // The id is read straight from the customer, so tempText is left unchanged, unlike in the
        // calendar and detail handlers.
        intent.putExtra("customerid", customer.getSysid());
        adapter.context.startActivity(intent);
    }
}
