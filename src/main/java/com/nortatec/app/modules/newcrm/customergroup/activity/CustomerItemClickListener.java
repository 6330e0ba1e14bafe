/*
 * Opens the customer detail screen when a row in a group's customer list is tapped, passing the
 * tapped customer's sysid as the extra "customerid".
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

/**
 * 客户分组下客户列表的点击事件监听器
 */
class CustomerItemClickListener implements AdapterView.OnItemClickListener {

    final CustomerGroupDetailActivity activity;

    CustomerItemClickListener(CustomerGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used as the adapter index directly, with no offset for header rows.
        Customer customer = activity.adapter.getItem(position);
        Intent intent = new Intent(activity.context, CrmNewCustomerDetailActivity.class);
        intent.putExtra("customerid", customer.getSysid());
        activity.startActivity(intent);
    }

}
