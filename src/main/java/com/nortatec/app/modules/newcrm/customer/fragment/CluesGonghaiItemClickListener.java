/*
 * Opens the customer detail screen for a tapped row in the clue list. It passes the row's sysid
 * and marks the source as "gonghai" in the comefrom extra.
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
class CluesGonghaiItemClickListener implements AdapterView.OnItemClickListener {
    final CrmCluesCustomerFragment fragment;

    CluesGonghaiItemClickListener(final CrmCluesCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is used as the index into the fragment's listAdapter.
        Customer item = fragment.listAdapter.getItem(position);
        Intent intent = new Intent(fragment.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", item.getSysid());
        intent.putExtra("comefrom", "gonghai");
        // Started through the fragment, so the fragment must be attached when the tap arrives.
        fragment.startActivity(intent);
    }
}
