/*
 * Opens the customer detail screen for a tapped row in the my-customer fragment's main list. It
 * takes the customer from customerAdapter by position and passes only its sysid.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class MyCustomerItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmMyCustomerFragment fragment;

    MyCustomerItemClickListener(CrmMyCustomerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Customer customer = fragment.customerAdapter.getItem(i);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        // No comefrom or isxiashu extra is added, unlike the public, recycle bin and subordinate
        // list listeners.
        intent.putExtra("customerid", customer.getSysid());
        fragment.startActivity(intent);
    }
}
