/*
 * Closes the owning CrmMyAgreementFragment's popup when its attached view, such as an empty area
 * of the popup, is clicked, by calling that fragment's dimissPopupWindow. The fragment is fixed
 * when the listener is built.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.view.View;

/**
 * 点击popup空白区域，关闭popup框
 */
class DismissPopupClickListener implements View.OnClickListener {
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
    DismissPopupClickListener(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.dimissPopupWindow();
    }
}
