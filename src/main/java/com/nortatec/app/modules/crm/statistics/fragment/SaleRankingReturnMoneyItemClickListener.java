/*
 * Handles a period choice in the return-money ranking popup: it highlights the row and notifies
 * the activity. For rows 0 to 2 it also resets the date range so that it ends yesterday, shows
 * that range in timeStageView, stores it in requestParams and calls loadChartData. It closes the
 * popup in every case.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.core.utils.DateUtils;

class SaleRankingReturnMoneyItemClickListener implements AdapterView.OnItemClickListener{
	final SaleRankingReturnMoneyFragment fragment;
	SaleRankingReturnMoneyItemClickListener(SaleRankingReturnMoneyFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
		fragment.titleAdapter.setSelectItem(position);
		fragment.titleAdapter.notifyDataSetInvalidated();
		if (fragment.activity != null) {//告诉activity更新数据		
			fragment.activity.selectDate(position);
		}
		switch (position) {
		case 0:
			// Row 0 covers offsets -30 through -1, which is 30 days ending yesterday; appending ""
			// turns each result into a String.
			fragment.startDate = DateUtils.nDaysAftertoday(-30)+"";
			fragment.endDate = DateUtils.nDaysAftertoday(-1)+"";
			// The slices expect the year at characters 0-3, the month at 5-6 and the day at 8-9; a
			// string shorter than 10 characters throws StringIndexOutOfBoundsException.
			fragment.startYear = fragment.startDate.substring(0, 4);
			fragment.startMonth = fragment.startDate.substring(5, 7);
			fragment.startDay= fragment.startDate.substring(8, 10);
			fragment.endYear = fragment.endDate.substring(0, 4);
			fragment.endMonth = fragment.endDate.substring(5, 7);
			fragment.endDay = fragment.endDate.substring(8, 10);
			fragment.timeStageView.setText(fragment.startYear+"-"+fragment.startMonth+"-"+fragment.startDay+" >> "+fragment.endYear+"-"+fragment.endMonth+"-"+fragment.endDay);
			// Both keys are overwritten on each of these choices, so a range chosen earlier does
			// not linger in requestParams.
			fragment.requestParams.put("startdate", fragment.startDate);
			fragment.requestParams.put("enddate", fragment.endDate);
			fragment.loadChartData();
			break;
		case 1:
			// Row 1 covers offsets -90 through -1, which is 90 days ending yesterday.
			fragment.startDate = DateUtils.nDaysAftertoday(-90)+"";
			fragment.endDate = DateUtils.nDaysAftertoday(-1)+"";
			fragment.startYear = fragment.startDate.substring(0, 4);
			fragment.startMonth = fragment.startDate.substring(5, 7);
			fragment.startDay= fragment.startDate.substring(8, 10);
			fragment.endYear = fragment.endDate.substring(0, 4);
			fragment.endMonth = fragment.endDate.substring(5, 7);
			fragment.endDay = fragment.endDate.substring(8, 10);
			fragment.timeStageView.setText(fragment.startYear+"-"+fragment.startMonth+"-"+fragment.startDay+" >> "+fragment.endYear+"-"+fragment.endMonth+"-"+fragment.endDay);
			fragment.requestParams.put("startdate", fragment.startDate);
			fragment.requestParams.put("enddate", fragment.endDate);
			fragment.loadChartData();
			break;
		case 2:
			// Row 2 covers offsets -180 through -1, which is 180 days ending yesterday.
			fragment.startDate = DateUtils.nDaysAftertoday(-180)+"";
			fragment.endDate = DateUtils.nDaysAftertoday(-1)+"";
			fragment.startYear = fragment.startDate.substring(0, 4);
			fragment.startMonth = fragment.startDate.substring(5, 7);
			fragment.startDay= fragment.startDate.substring(8, 10);
			fragment.endYear = fragment.endDate.substring(0, 4);
			fragment.endMonth = fragment.endDate.substring(5, 7);
			fragment.endDay = fragment.endDate.substring(8, 10);
			fragment.timeStageView.setText(fragment.startYear+"-"+fragment.startMonth+"-"+fragment.startDay+" >> "+fragment.endYear+"-"+fragment.endMonth+"-"+fragment.endDay);
			fragment.requestParams.put("startdate", fragment.startDate);
			fragment.requestParams.put("enddate", fragment.endDate);
			fragment.loadChartData();
			break;
		// Any other row keeps the previous dates and triggers no reload, yet the popup still
		// closes below.
		default:
			break;
		}
		fragment.dimissPopupWindow();
		
	}
	
}
