/*
 * Close button handler for the CRM goal screen's time popup; a tap routes to the activity's popup
 * dismissal method.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;

class CrmPopupCloseClickListener
        implements android.view.View.OnClickListener {

    final CrmMarketGoalActivity activity;

    CrmPopupCloseClickListener(CrmMarketGoalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dimissPopupWindow();
    }
}
