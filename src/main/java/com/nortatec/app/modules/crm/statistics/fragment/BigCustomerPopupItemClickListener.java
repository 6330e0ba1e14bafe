/*
 * Item tap handler for the time popup of BigCustomerAgreementFragment: it marks the tapped row
 * selected in titleAdapter and redraws the list, passes the index to the host activity's
 * selectDate when an activity exists, then closes the popup.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.view.View;
import android.widget.AdapterView;

/**   
 * <p>Description: 下拉popwindow中item的点击事件</p>  
 */
class BigCustomerPopupItemClickListener implements AdapterView.OnItemClickListener{

	final BigCustomerAgreementFragment fragment;
	
	BigCustomerPopupItemClickListener(BigCustomerAgreementFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.titleAdapter.setSelectItem(position);
		fragment.titleAdapter.notifyDataSetInvalidated();
		if(fragment.activity!=null)
		fragment.activity.selectDate(position);
		fragment.dimissPopupWindow();
	}

}
