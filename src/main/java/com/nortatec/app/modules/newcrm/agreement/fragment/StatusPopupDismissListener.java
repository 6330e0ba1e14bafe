/*
 * Whenever the status popup closes, whatever closed it, resets the status arrow next to the filter
 * label to its gray collapsed icon.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class StatusPopupDismissListener implements PopupWindow.OnDismissListener {
    final CrmSubordAgreementFragment fragment;

    StatusPopupDismissListener(CrmSubordAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.stateArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
