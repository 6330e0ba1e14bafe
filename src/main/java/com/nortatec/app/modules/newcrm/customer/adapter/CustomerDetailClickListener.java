/*
 * Click handler that stores the customer's sysid in the adapter's tempText and opens the customer
 * detail screen with that id and isRecord set to true.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class CustomerDetailClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final Customer customer;

    CustomerDetailClickListener(CrmMyCustomerAdapter adapter, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {

        // Unlike the apply and calendar handlers, it does not reset selectedPosition.
        adapter.tempText = customer.getSysid();
        Intent intent = new Intent(adapter.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", adapter.tempText);
        intent.putExtra("isRecord", true);
        adapter.context.startActivity(intent);
    }
}
