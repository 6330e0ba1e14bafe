/*
 * Popup dismiss callback that turns the CRM goal screen's month arrow back to the gray closed icon
 * once the month menu closes.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import com.nortatec.R;

class CrmMonthDismissListener
        implements android.widget.PopupWindow.OnDismissListener {

    final CrmMarketGoalActivity activity;

    CrmMonthDismissListener(CrmMarketGoalActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        activity.monthArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
