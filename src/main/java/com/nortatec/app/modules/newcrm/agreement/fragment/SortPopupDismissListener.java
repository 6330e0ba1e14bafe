/*
 * Sets the fragment's sortImage to the closed-arrow drawable each time the popup this listener is
 * registered on is dismissed, whichever action closed it, so the arrow matches the popup state.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

/**
 * 合同排序的popup关闭时
 */
class SortPopupDismissListener implements PopupWindow.OnDismissListener {
    /**
     * outer fragment
     */
    final CrmMyAgreementFragment fragment;

    /**
     * constructor
     * 
     * @param fragment
     *              outer fragment object
     */
    SortPopupDismissListener(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.sortImage.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
