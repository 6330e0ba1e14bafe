/*
 * Calls dimissPopupWindow on the owning CrmMyAgreementFragment whenever the view it is attached to
 * is clicked. The fragment is fixed at construction and is the same for every click.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.view.View;

/**
 * 点击popup区域将其关闭
 */
class ClosePopupClickListener implements View.OnClickListener {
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
    ClosePopupClickListener(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dimissPopupWindow();
    }
}
