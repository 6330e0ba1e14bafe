/*
 * Handles a row tap in SaleRankingAgreeementFragment's popup list: it highlights the row through
 * titleAdapter, forwards the position to rankingActivity.selectDate when rankingActivity is
 * non-null, and then dismisses the popup.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.view.View;
import android.widget.AdapterView;

class SaleRankingAgreementItemClickListener implements AdapterView.OnItemClickListener{
	final SaleRankingAgreeementFragment fragment;
	SaleRankingAgreementItemClickListener(SaleRankingAgreeementFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.titleAdapter.setSelectItem(position);
		fragment.titleAdapter.notifyDataSetInvalidated();
		if (fragment.rankingActivity != null) {//告诉activity更新数据		
			fragment.rankingActivity.selectDate(position);
		}
		fragment.dimissPopupWindow();	
	}
	
}
