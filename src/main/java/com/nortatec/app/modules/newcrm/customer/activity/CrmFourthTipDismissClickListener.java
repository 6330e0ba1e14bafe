/*
 * Dismisses the CRM tip overlay by hiding firstProductLayout and saving isFirstCrmProduct as false
 * through the activity's editor, like the other tip listeners.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;

class CrmFourthTipDismissClickListener implements View.OnClickListener {
    private final CRMActivity activity;

    CrmFourthTipDismissClickListener(CRMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.firstProductLayout.setVisibility(View.GONE);
        activity.editor.putBoolean("isFirstCrmProduct", false);
        activity.editor.commit();
    }
}
