/*
 * Sets the level arrow back to the gray dismissed icon whenever the level popup window closes,
 * whatever closed it.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class LevelDismissListener implements PopupWindow.OnDismissListener {
    final CrmAttendCustomerFragment fragment;

    LevelDismissListener(final CrmAttendCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.levelArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
