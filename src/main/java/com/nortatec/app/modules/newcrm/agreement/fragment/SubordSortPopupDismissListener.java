/*
 * Whenever the sort popup closes, whatever closed it, resets the sort arrow next to the sort label
 * to its gray collapsed icon.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class SubordSortPopupDismissListener implements PopupWindow.OnDismissListener {
    final CrmSubordAgreementFragment fragment;

    SubordSortPopupDismissListener(CrmSubordAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.sortArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }

}
