/*
 * Popup dismiss callback that sets the sales goal screen's month arrow back to the gray closed
 * icon once the period menu closes.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

class SaleGoalMonthDismissListener
        implements PopupWindow.OnDismissListener {

    final SaleGoalDetailActivity activity;

    SaleGoalMonthDismissListener(SaleGoalDetailActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        activity.monthArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
