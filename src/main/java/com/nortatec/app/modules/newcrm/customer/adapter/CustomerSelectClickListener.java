/*
 * Click handler that stores the customer's sysid in the adapter's tempText, then opens the
 * adapter's add-member dialog for that customer.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.view.View;

import com.nortatec.app.model.crm.Customer;

class CustomerSelectClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final Customer customer;

    CustomerSelectClickListener(CrmMyCustomerAdapter adapter, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        // tempText is set before the dialog opens, so handlers that read it see this customer.
        adapter.tempText = customer.getSysid();
        adapter.showAddMemberDialog(customer);
    }
}
