/*
 * Opens customer detail for a tapped row of the recycle bin fragment's main list. The launch
 * carries the customer's sysid and a comefrom extra set to recyclebin.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class RecycleBinCustomerClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmRecycleBinFragment fragment;

    RecycleBinCustomerClickListener(CrmRecycleBinFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // This reads listAdapter, not searchAdapter, so it belongs on the main list.
        Customer customer = fragment.listAdapter.getItem(i);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", customer.getSysid());
        intent.putExtra("comefrom", "recyclebin");
        fragment.startActivity(intent);
    }
}
