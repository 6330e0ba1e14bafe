/*
 * Handles a tap in the CRM goal screen's full-year, quarter and month list. It records the row,
 * stores that row's month list, derives a two-digit start month and a period kind (0 year, 1
 * quarter, 2 month), refreshes the selected tab, then updates the label, reloads and closes the
 * popup.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.TimeSelect;

class CrmMonthItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    final CrmMarketGoalActivity activity;

    CrmMonthItemClickListener(CrmMarketGoalActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> av, View view, int mPosition, long id) {
        activity.monthSelectPos = mPosition;
        activity.monthAdapter.setSelectItem(activity.monthSelectPos);
        activity.monthAdapter.notifyDataSetChanged();
        TimeSelect ts = activity.monthAdapter.getItem(mPosition);
        activity.monthParams = ts.getMonthvalue();
        if (mPosition == 0) {// 全年
            activity.startMonth = "01";
            activity.lastTab = 0;
        } else if (mPosition >= 1 && mPosition <= 4) {// 季度
            activity.currentQuarter = mPosition;
            activity.setStartMonth(mPosition);
            activity.lastTab = 1;
        } else {// 月
            // Month rows follow the full-year row and the four quarter rows, so position 5 becomes
            // "01" and position 16 becomes "12".
            int temp = mPosition - 4;
            if (mPosition - 4 < 10) {
                activity.startMonth = "0" + temp;
            } else {
                activity.startMonth = "" + temp;
            }
            activity.lastTab = 2;
        }

        activity.updateSelectedTab(activity.currentQuarter, activity.lastTab);

        activity.monthText.setText(ts.getShow());
        activity.initialize();
        activity.dimissPopupWindow();
    }
}
