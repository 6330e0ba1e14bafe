/*
 * Opens customer detail for a tapped row of the public pool fragment's list. Along with the
 * customer's sysid it adds a comefrom extra set to gonghai, so the detail screen receives where it
 * was launched from.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class PublicCustomerClickListener implements AdapterView.OnItemClickListener
{
    final CrmFromPublicFragment fragment;
    
    PublicCustomerClickListener(CrmFromPublicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes customerAdapter directly.
        Customer customer = fragment.customerAdapter.getItem(i);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", customer.getSysid());
        intent.putExtra("comefrom", "gonghai");
        fragment.startActivity(intent);
    }
}
