/*
 * Handles a tap in the sales goal screen's period list. It stores the row and its month list,
 * derives the start month and period type, picks the tab by date, then updates the label, reloads
 * the shown fragment and closes the popup.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.TimeSelect;

class SaleGoalMonthItemClickListener
        implements AdapterView.OnItemClickListener {

    final SaleGoalDetailActivity activity;

    SaleGoalMonthItemClickListener(SaleGoalDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> av, View view, int mPosition, long id) {
        activity.monthIndex = mPosition;
        activity.monthAdapter.setSelectItem(activity.monthIndex);
        activity.monthAdapter.notifyDataSetChanged();
        TimeSelect ts = activity.monthAdapter.getItem(mPosition);
        activity.monthParams = ts.getMonthvalue();
        if (mPosition == 0) {// 全年
            activity.monthNumber = "01";
            activity.periodType = 0;
        } else if (mPosition >= 1 && mPosition <= 4) {// 季度
            activity.quarterIndex = mPosition;
            SaleGoalDetailActivity.applyQuarterMonth(activity, mPosition);
            activity.periodType = 1;
        } else {// 月
            // Rows 5 to 16 are months, so row 7 gives month 3, written as "03".
            int temp = mPosition - 4;
            if (mPosition - 4 < 10) {
                activity.monthNumber = "0" + temp;
            } else {
                activity.monthNumber = "" + temp;
            }
            activity.periodType = 2;
        }

        // quarterIndex is passed for every pick, but updateTabByDate reads it only when periodType
        // is 1.
        activity.updateTabByDate(activity.quarterIndex, activity.periodType);

        activity.monthText.setText(ts.getShow());
        activity.initialize();
        activity.dimissPopupWindow();
    }
}
