/*
 * Watches the contact search box of CrmSelectCustomerContactActivity and shows the clear button
 * only while there is text. When the box is emptied, it disables search, blanks the contactname
 * request parameter and starts a header refresh; while there is text, it calls initialize instead.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final CrmSelectCustomerContactActivity activity;

    SearchTextWatcher(CrmSelectCustomerContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // beforeTextChanged sees the text before the edit, so this check reflects the old content;
        // onTextChanged repeats it on the new content.
        if (TextUtils.isEmpty(charSequence.toString())) {
            activity.searchClearButton.setVisibility(View.GONE);
            activity.disableSearch();
        } else {
            activity.searchClearButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (TextUtils.isEmpty(charSequence.toString())) {
            activity.searchClearButton.setVisibility(View.GONE);
            activity.disableSearch();
            activity.abRequestParams.put("contactname", "");
            activity.refreshView.headerRefreshing();
        } else {
            activity.searchClearButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
