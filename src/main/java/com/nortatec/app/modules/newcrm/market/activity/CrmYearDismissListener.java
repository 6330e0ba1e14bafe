/*
 * Popup dismiss callback that resets the CRM goal screen's year arrow to the gray closed icon when
 * the year menu goes away.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import com.nortatec.R;

class CrmYearDismissListener
        implements android.widget.PopupWindow.OnDismissListener {

    final CrmMarketGoalActivity activity;

    CrmYearDismissListener(CrmMarketGoalActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        activity.yearArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
