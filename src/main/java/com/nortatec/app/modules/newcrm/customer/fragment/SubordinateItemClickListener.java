/*
 * Opens customer detail for a tapped row of the subordinate fragment's search results. The
 * customer is read from searchAdapter by position, and isxiashu is set to true as on the main
 * list.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class SubordinateItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmSubordinateFragment fragment;

    SubordinateItemClickListener(CrmSubordinateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Customer customer = fragment.searchAdapter.getItem(i);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", customer.getSysid());
        // The same flag as the main-list listener, so both lists open the detail screen the same
        // way.
        intent.putExtra("isxiashu", true);
        fragment.startActivity(intent);
    }
}
