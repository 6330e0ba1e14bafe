/*
 * Reacts to edits in the assigned-customer search box. Non-empty text shows the clear button and
 * puts the activity into search mode through initialize. Empty text hides the button, calls
 * disableSearch, and on the new text also refills the shown customers from allCustomers so the
 * full list returns.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CrmAssignedCustomerSearchWatcher implements TextWatcher {
    private final CrmAssignedCustomerActivity activity;

    CrmAssignedCustomerSearchWatcher(CrmAssignedCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // This check sees the text as it was before the edit; onTextChanged repeats it on the new
        // text.
        if (TextUtils.isEmpty(charSequence.toString())) {
            activity.searchClearButton.setVisibility(View.GONE);
            activity.disableSearch();
        } else {
            activity.searchClearButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (TextUtils.isEmpty(charSequence.toString())) {
            activity.searchClearButton.setVisibility(View.GONE);
            // Clearing and refilling keeps the same list object that customerAdapter is bound to.
            activity.customerList.clear();
            activity.customerList.addAll(activity.allCustomers);
            activity.customerAdapter.notifyDataSetChanged();
            activity.disableSearch();
        } else {
            activity.searchClearButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
