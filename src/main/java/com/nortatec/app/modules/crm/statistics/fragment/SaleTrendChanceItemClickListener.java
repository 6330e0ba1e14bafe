/*
 * Handles a row tap in SaleTrendChanceFragment's popup: it highlights the row through popAdapter,
 * saves the position in selectedIndex, forwards it to activity.selectDate when activity is
 * non-null, and then dismisses the popup.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.view.View;
import android.widget.AdapterView;

class SaleTrendChanceItemClickListener implements AdapterView.OnItemClickListener{
	final SaleTrendChanceFragment fragment;
	SaleTrendChanceItemClickListener(SaleTrendChanceFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		fragment.popAdapter.setSelectItem(position);
		fragment.popAdapter.notifyDataSetInvalidated();
		
		fragment.selectedIndex = position;//记录选中的位置
		if (fragment.activity != null) {//告诉activity更新数据		
			fragment.activity.selectDate(position);
		}
		fragment.dimissPopupWindow();
	}	
	
}
