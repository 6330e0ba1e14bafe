/*
 * Dismisses the first CRM tip overlay by hiding firstProductLayout and saving isFirstCrmProduct as
 * false through the activity's editor.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;

class CrmFirstTipDismissClickListener implements View.OnClickListener {
    private final CRMActivity activity;

    CrmFirstTipDismissClickListener(CRMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.firstProductLayout.setVisibility(View.GONE);
        activity.editor.putBoolean("isFirstCrmProduct", false);
        // The commit call saves the staged flag.
        activity.editor.commit();
    }
}
