/*
 * Opens the customer detail screen for a tapped row in the clue list. It passes only the row's
 * sysid; unlike the gonghai listener, it sends no comefrom extra.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

/**
 * 线索列表item点击事件
 */
class CluesItemClickListener implements AdapterView.OnItemClickListener {
    final CrmCluesCustomerFragment fragment;

    CluesItemClickListener(final CrmCluesCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Customer item = fragment.listAdapter.getItem(position);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        // Only the id travels in the intent; the Customer object read from the adapter is not
        // passed on.
        intent.putExtra("customerid", item.getSysid());
        fragment.startActivity(intent);
    }
}
