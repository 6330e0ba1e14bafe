/*
 * Opens customer detail for a tapped row of the public fragment's customerAdapter list, passing
 * only the customerid and no comefrom extra.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class PublicCustomerItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmFromPublicFragment fragment;

    PublicCustomerItemClickListener(CrmFromPublicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes customerAdapter directly, so this must be attached to the list that
        // this adapter backs.
        Customer customer = fragment.customerAdapter.getItem(i);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", customer.getSysid());
        fragment.startActivity(intent);
    }
}
