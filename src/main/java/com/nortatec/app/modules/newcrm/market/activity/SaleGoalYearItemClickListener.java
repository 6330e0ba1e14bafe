/*
 * Handles a year pick in the sale-goal detail popup. It stores the index and year value on the
 * activity, refreshes the period tabs for the current quarter index and period type, updates the
 * year label and redraws the list. It then reloads through initialize and closes the popup.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.TimeSelect;

class SaleGoalYearItemClickListener implements AdapterView.OnItemClickListener{

	final SaleGoalDetailActivity activity;
	
	SaleGoalYearItemClickListener( SaleGoalDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.yearIndex = position;
		activity.yearAdapter.setSelectItem(activity.yearIndex);//日期
		TimeSelect selectedYear = activity.yearAdapter.getItem(position);
		activity.yearParams =selectedYear.getYearvalue();
		activity.updateTabByDate(activity.quarterIndex,activity.periodType);//时间维度
		activity.yearText.setText(selectedYear.getShow());//日期
		activity.yearAdapter.notifyDataSetChanged();
		activity.initialize();
		activity.dimissPopupWindow();
	}
}
