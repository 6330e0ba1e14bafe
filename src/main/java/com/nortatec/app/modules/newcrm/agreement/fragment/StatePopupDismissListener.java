/*
 * Sets the fragment's stateImage to the closed-arrow drawable each time the popup this listener is
 * registered on is dismissed, whichever action closed it, so the arrow matches the popup state.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

/**
 * 合同状态popup框关闭
 */
class StatePopupDismissListener implements PopupWindow.OnDismissListener {
    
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
    StatePopupDismissListener(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onDismiss() {
        fragment.stateImage.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
