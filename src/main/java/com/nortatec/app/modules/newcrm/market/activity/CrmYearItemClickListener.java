/*
 * Handles a tap in the CRM goal screen's year list: it stores the row and its year value,
 * refreshes the tab, updates the year label and highlight, reloads data and closes the popup.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.TimeSelect;

class CrmYearItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    final CrmMarketGoalActivity activity;

    CrmYearItemClickListener(CrmMarketGoalActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> av, View view, int mPosition, long id) {
        activity.yearSelectPos = mPosition;
        activity.yearAdapter.setSelectItem(activity.yearSelectPos);
        TimeSelect ts = activity.yearAdapter.getItem(mPosition);
        activity.yearParams = ts.getYearvalue();

        // Only the year changed, so the stored quarter and period kind are passed again as the tab
        // inputs.
        activity.updateSelectedTab(activity.currentQuarter, activity.lastTab);

        activity.yearText.setText(ts.getShow());
        activity.yearAdapter.notifyDataSetChanged();

        activity.initialize();
        activity.dimissPopupWindow();
    }
}
