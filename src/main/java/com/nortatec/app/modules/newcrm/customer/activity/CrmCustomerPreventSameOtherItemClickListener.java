/*
 * Opens the customer detail screen for a row tapped in the list backed by publicAdapter. Only the
 * customer's sysid is passed, as "customerid".
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;

class CrmCustomerPreventSameOtherItemClickListener implements AdapterView.OnItemClickListener {
    private final CrmCustomerPreventThesame activity;

    CrmCustomerPreventSameOtherItemClickListener(CrmCustomerPreventThesame activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Customer customer = activity.publicAdapter.getItem(position);
        Intent intent = new Intent(activity.context, CrmNewCustomerDetailActivity.class);
        // The detail screen gets the id alone, not the whole Customer object.
        intent.putExtra("customerid", customer.getSysid());
        activity.startActivity(intent);
    }
}
