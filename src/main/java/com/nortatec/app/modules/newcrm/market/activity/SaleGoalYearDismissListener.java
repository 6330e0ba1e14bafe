/*
 * Popup dismiss callback that restores the sales goal screen's year arrow to the gray closed icon
 * when the year menu closes.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

class SaleGoalYearDismissListener
        implements PopupWindow.OnDismissListener {

    final SaleGoalDetailActivity activity;

    SaleGoalYearDismissListener(SaleGoalDetailActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        activity.yearArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
