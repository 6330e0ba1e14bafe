/*
 * Toggles a recycle-bin search result between selected and not selected. Selecting adds it to
 * selectedCustomers. Deselecting removes the first entry with the same customer sysid, and if that
 * empties the selection, it also clears the flag on every item in superCustomers. Both adapters
 * are then redrawn so each list shows the new flags.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.SuperCustomer;

class CrmRecycleBinItemClickListener implements AdapterView.OnItemClickListener {
    private final CrmRecycleBinActivity activity;

    CrmRecycleBinItemClickListener(CrmRecycleBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        SuperCustomer superCustomer = activity.searchAdapter.getItem(position);
        if (superCustomer.isSelect()) {
            superCustomer.setSelect(false); // 取消选中
            if (activity.selectedCustomers != null && activity.selectedCustomers.size() > 0) {
                for (int i = 0; i < activity.selectedCustomers.size(); i++) {
                    // Entries are matched by customer sysid, not by object reference.
                    if (superCustomer.getCustomer().getSysid().equals(activity.selectedCustomers.get(i).getCustomer().getSysid())) {
                        activity.selectedCustomers.remove(i);
                        // Once nothing is selected, every item in superCustomers is unflagged; for
                        // example, deselecting the only selected item leaves all rows unchecked.
                        if (activity.selectedCustomers.size() == 0 && activity.superCustomers != null && activity.superCustomers.size() > 0) {
                            for (int j = 0; j < activity.superCustomers.size(); j++) {
                                activity.superCustomers.get(j).setSelect(false); // 全部取消选中
                            }
                        }
                        // Stopping right after the removal takes out only one matching entry and
                        // avoids walking past the shifted indexes.
                        break;
                    }
                }
            }
        } else {
            activity.selectedCustomers.add(superCustomer); // 选中
            superCustomer.setSelect(true);
        }
        // Both lists are invalidated because an item can show in either one.
        activity.customerAdapter.notifyDataSetInvalidated();
        activity.searchAdapter.notifyDataSetInvalidated();
    }
}
