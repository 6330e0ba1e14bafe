/*
 * Toggles selection of a recycle-bin customer row. A selected row is cleared, and its entry is
 * removed from the activity's selectedCustomers list. An unselected row is marked and appended to
 * that list. Both the customer adapter and the search adapter are then invalidated so each redraws
 * its selection marks.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.SuperCustomer;

class CrmRecycleBinCustomerListClickListener implements AdapterView.OnItemClickListener {
    final CrmRecycleBinActivity activity;

    CrmRecycleBinCustomerListClickListener(CrmRecycleBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuperCustomer sc = activity.customerAdapter.getItem(position);
        if (sc.isSelect()) {
            sc.setSelect(false);
            if (activity.selectedCustomers != null && activity.selectedCustomers.size() > 0) {
                for (int i = 0; i < activity.selectedCustomers.size(); i++) {
                    // Entries are matched by sysid rather than object identity. Only the first
                    // match is removed, and then the loop exits.
                    if (sc.getCustomer()
                            .getSysid()
                            .equals(activity.selectedCustomers.get(i).getCustomer()
                                    .getSysid())) {
                        activity.selectedCustomers.remove(i);
                        break;
                    }
                }
            }
        } else {
            activity.selectedCustomers.add(sc);
            sc.setSelect(true);
        }

        activity.customerAdapter.notifyDataSetInvalidated();
        activity.searchAdapter.notifyDataSetInvalidated();
    }
}
