/*
 * Toggles a customer's selection when its row is tapped. It keeps the customer's select flag and
 * the activity's selectedCustomers collection in step, then redraws the list and updates the count
 * label.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Customer;

class CrmAssignedCustomerSelectClickListener implements AdapterView.OnItemClickListener {
    private final CrmAssignedCustomerActivity activity;

    CrmAssignedCustomerSelectClickListener(CrmAssignedCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Customer customer = activity.customerAdapter.getItem(position);
        // The customer's own flag decides whether this tap removes or adds it.
        if (customer.isSelect()) {
            activity.selectedCustomers.remove(customer);
            customer.setSelect(false);
        } else {
            customer.setSelect(true);
            activity.selectedCustomers.add(customer);
        }
        activity.customerAdapter.notifyDataSetChanged();
        // The count is formatted into a resource string, so three selected customers pass "3".
        String content = String
                .format(activity.getResources().getString(
                        R.string.crm_select_custoemr_num), ""
                        + activity.selectedCustomers.size());
        activity.selectNumText.setText(content);
    }
}
