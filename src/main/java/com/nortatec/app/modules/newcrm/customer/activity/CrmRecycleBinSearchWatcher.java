/*
 * Drives the recycle-bin search box. Typing shows the clear button and enters search mode through
 * initialize. Clearing the text swaps the search list back to the pull-to-refresh list. If a
 * search was active, it also refills superCustomers from savedSuperCustomers. It then rebuilds
 * each item's select flag from selectedCustomers by sysid, so the main list shows the choices made
 * while searching. The text is copied to the activity's keyword on every change.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.model.crm.SuperCustomer;

class CrmRecycleBinSearchWatcher implements TextWatcher {
    private final CrmRecycleBinActivity activity;

    CrmRecycleBinSearchWatcher(CrmRecycleBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // This check sees the text as it was before the edit.
        if (TextUtils.isEmpty(charSequence.toString())) {
            activity.clearButton.setVisibility(View.GONE);
            activity.disableSearchIcon();
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String text = charSequence.toString();
        // The keyword is stored on every change, including when it becomes empty.
        activity.keyword = charSequence.toString();
        if (TextUtils.isEmpty(text)) {
            activity.clearButton.setVisibility(View.GONE);
            activity.pullRefreshView.setVisibility(View.VISIBLE);
            activity.searchListView.setVisibility(View.GONE);
            // The list is refilled from savedSuperCustomers only while searching is set. The flag
            // is then cleared, so the copy happens once.
            if (activity.searching) {
                activity.superCustomers.clear();
                activity.superCustomers.addAll(activity.savedSuperCustomers);
                activity.searching = false;
            }
            if (activity.superCustomers != null && activity.superCustomers.size() > 0) {
                // All flags are cleared first and then set again only for items whose sysid is in
                // selectedCustomers; with items A, B, C and A, C selected, A and C end up flagged.
                for (int i1 = 0; i1 < activity.superCustomers.size(); i1++) {
                    activity.superCustomers.get(i1).setSelect(false);// 全部取消选中
                }
                if (activity.selectedCustomers != null && activity.selectedCustomers.size() > 0) {
                    for (int i1 = 0; i1 < activity.selectedCustomers.size(); i1++) {
                        for (int j = 0; j < activity.superCustomers.size(); j++) {
                            if (activity.selectedCustomers.get(i1).getCustomer().getSysid().equals(activity.superCustomers.get(j).getCustomer().getSysid())) {
                                activity.superCustomers.get(j).setSelect(true);// 选中
                                // Leaving the inner loop at the first match means each selected
                                // entry flags at most one item.
                                break;
                            }
                        }
                    }
                }
            }
            activity.customerAdapter.notifyDataSetChanged();
            activity.searchAdapter.notifyDataSetChanged();
            // Search mode is turned off only after both lists are redrawn.
            activity.disableSearchIcon();
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
