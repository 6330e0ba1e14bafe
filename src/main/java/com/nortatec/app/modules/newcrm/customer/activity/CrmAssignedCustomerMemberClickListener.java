/*
 * Handles a tap on the member list of the assigned-customer screen by highlighting that row and
 * then showing that row's customers. If the activity's cache already holds customers for the
 * position, they are copied into the shown list at once. Otherwise the listuserid request
 * parameter is pointed at the right user and the activity loads the customers for that position.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.Customer;

import java.util.List;

class CrmAssignedCustomerMemberClickListener implements AdapterView.OnItemClickListener {
    private final CrmAssignedCustomerActivity activity;

    CrmAssignedCustomerMemberClickListener(CrmAssignedCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        activity.customerTypeAdapter.setSelectItem(position);
        activity.customerTypeAdapter.notifyDataSetInvalidated();
        // Cache keys are the position turned into a string, so a tap on row 3 looks up the key
        // "3".
        if (activity.customerCache.containsKey("" + position)) {
            List<Customer> cacheCustomerList = activity.customerCache.get("" + position);
            activity.customerList.clear();
            activity.customerList.addAll(cacheCustomerList);
            // allCustomers is refilled with the same customers as the shown list, so a cleared
            // search can restore them from it.
            activity.allCustomers.clear();
            activity.allCustomers.addAll(activity.customerList);
            activity.customerAdapter.notifyDataSetChanged();
        } else {
            // Rows 0 and 1 query with the activity's own userId; only rows from 2 on use the
            // tapped member's sysid.
            if (position <= 1) {
                activity.requestParams.remove("listuserid");
                activity.requestParams.put("listuserid", activity.userId);
            } else {
                Member member = activity.customerTypeAdapter.getItem(position);
                activity.requestParams.remove("listuserid");
                activity.requestParams.put("listuserid", member.getSysid());
            }
            // The position is passed on so the loaded result can be tied to this row.
            activity.loadCustomers(position);
        }
    }
}
