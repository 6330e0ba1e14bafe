/*
 * Opens customer detail for a tapped row of the subordinate fragment's main list, sending the
 * customer's sysid and an isxiashu extra set to true.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class SubordinateCustomerClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmSubordinateFragment fragment;

    SubordinateCustomerClickListener(CrmSubordinateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // This reads listAdapter by position; the search-list listener uses searchAdapter with the
        // same extras.
        Customer customer = fragment.listAdapter.getItem(i);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", customer.getSysid());
        intent.putExtra("isxiashu", true);
        fragment.startActivity(intent);
    }
}
