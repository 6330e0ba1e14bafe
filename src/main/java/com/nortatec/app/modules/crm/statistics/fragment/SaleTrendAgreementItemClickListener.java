/*
 * Handles a row tap in SaleTrendAgreementFragment's popup list: it marks the row selected in
 * titleAdapter, passes the position to mActivity.selectDate when mActivity is non-null, then
 * closes the popup.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.view.View;
import android.widget.AdapterView;

class SaleTrendAgreementItemClickListener implements AdapterView.OnItemClickListener{
	final SaleTrendAgreementFragment fragment;
	SaleTrendAgreementItemClickListener(SaleTrendAgreementFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		fragment.titleAdapter.setSelectItem(position);
		fragment.titleAdapter.notifyDataSetInvalidated();
		
		if (fragment.mActivity != null) {//告诉activity更新数据		
			fragment.mActivity.selectDate(position);
		}
		fragment.dimissPopupWindow();
	}	
}
