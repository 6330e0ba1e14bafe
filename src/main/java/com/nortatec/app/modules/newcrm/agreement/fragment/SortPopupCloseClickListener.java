/*
 * Closes the fragment's sort popup when its close view is clicked, handing the work to the
 * fragment's dismiss method.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.view.View;

class SortPopupCloseClickListener implements View.OnClickListener {
    final CrmSubordAgreementFragment fragment;

    SortPopupCloseClickListener(CrmSubordAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dimissPopupWindow();
    }
}
