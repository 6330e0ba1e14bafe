/*
 * Toggles a customer's selection when its row is tapped, keeping the customer's select flag and
 * the activity's selectedCustomers list in step, then redraws the list.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;

/**
 * 客户列表项的点击事件监听器
 */
class MultiSelectCustomerClickListener implements AdapterView.OnItemClickListener {

    final CustomerMultiSelectActivity activity;

    MultiSelectCustomerClickListener(CustomerMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Customer customer = activity.customerAdapter.getItem(position);
        if (customer.isSelect()) {
            activity.removeSelected(customer);
            customer.setSelect(false);
        } else {
            customer.setSelect(true);
            // The add does not check for duplicates; the isSelect test above is what keeps an
            // already selected customer from being added again.
            activity.selectedCustomers.add(customer);
        }
        activity.customerAdapter.notifyDataSetChanged();
    }

}
