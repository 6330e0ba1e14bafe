/*
 * Closes the fragment's popup window when the popup view is clicked, using the fragment's
 * dimissPopupWindow.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;

/**
 * set the listener of the popup view
 */
class LevelPopupCloseListener implements View.OnClickListener {
    final CrmAttendCustomerFragment fragment;

    LevelPopupCloseListener(final CrmAttendCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dimissPopupWindow();
    }
}
