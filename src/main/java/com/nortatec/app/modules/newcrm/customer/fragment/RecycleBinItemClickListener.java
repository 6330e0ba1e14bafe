/*
 * Opens customer detail for a tapped row of the recycle bin fragment's search results, taking the
 * customer from searchAdapter by position.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class RecycleBinItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmRecycleBinFragment fragment;

    RecycleBinItemClickListener(CrmRecycleBinFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Customer customer = fragment.searchAdapter.getItem(i);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        // Unlike the main-list listener, this sends no comefrom extra, so the detail screen gets
        // only the customerid.
        intent.putExtra("customerid", customer.getSysid());
        fragment.startActivity(intent);
    }
}
