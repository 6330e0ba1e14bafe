/*
 * Opens the customer detail screen for a tapped row of the attend fragment's search results. It
 * passes the customer's sysid and also sets the isxiashu flag to true.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class AttendCustomerItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmAttendCustomerFragment fragment;

    AttendCustomerItemClickListener(CrmAttendCustomerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes searchResultAdapter directly, so this listener must sit on the list
        // that this adapter backs, or the wrong customer opens.
        Customer customer = fragment.searchResultAdapter.getItem(i);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", customer.getSysid());
        intent.putExtra("isxiashu", true);
        fragment.startActivity(intent);
    }
}
