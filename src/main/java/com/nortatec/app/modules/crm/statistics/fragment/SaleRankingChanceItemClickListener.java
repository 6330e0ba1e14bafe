/*
 * Handles a row tap in SaleRankingChanceFragment's popup list: it marks the row selected in
 * popupAdapter, passes the position to activity.selectDate when activity is non-null, then closes
 * the popup.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.view.View;
import android.widget.AdapterView;

class SaleRankingChanceItemClickListener implements AdapterView.OnItemClickListener{
	final SaleRankingChanceFragment fragment;
	SaleRankingChanceItemClickListener(SaleRankingChanceFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.popupAdapter.setSelectItem(position);
		fragment.popupAdapter.notifyDataSetInvalidated();
		if (fragment.activity != null) {//告诉activity更新数据		
			fragment.activity.selectDate(position);
		}
		fragment.dimissPopupWindow();
		
	}
	
	
}
