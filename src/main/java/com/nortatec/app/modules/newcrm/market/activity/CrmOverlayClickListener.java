/*
 * Click handler that closes the CRM goal screen's open time popup through the activity whenever
 * the bound view is tapped.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;

class CrmOverlayClickListener
        implements android.view.View.OnClickListener {

    final CrmMarketGoalActivity activity;

    CrmOverlayClickListener(CrmMarketGoalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dimissPopupWindow();
    }
}
