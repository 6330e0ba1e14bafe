/*
 * Handles a row tap in SaleTrendReturnMoneyFragment's popup: it stores the position in
 * selectedIndex before highlighting the row through titleAdapter, forwards it to
 * activity.selectDate when activity is non-null, then dismisses the popup.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.view.View;
import android.widget.AdapterView;

class SaleTrendReturnMoneyItemClickListener implements AdapterView.OnItemClickListener{
	final SaleTrendReturnMoneyFragment fragment;
	SaleTrendReturnMoneyItemClickListener(SaleTrendReturnMoneyFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedIndex = position;
		fragment.titleAdapter.setSelectItem(position);
		fragment.titleAdapter.notifyDataSetInvalidated();
		if (fragment.activity != null) {//告诉activity更新数据		
			fragment.activity.selectDate(position);
		}
		fragment.dimissPopupWindow();
		
	}
	
}
