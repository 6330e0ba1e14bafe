/*
 * Handles the customer-statistics response for StatisticsCustomerFragment. onStart shows the
 * fragment's progress dialog, creating and storing it on first use, and onFinish dismisses it. On
 * a "1" code the "list" array is decoded into PersonalMonthCRMData rows that replace crmDataList,
 * after which applyRestoredState refreshes the fragment from that list. A failed request or any
 * other code shows loadFailText, and the server's msg is toasted for a non-"1" code.
 */
package com.nortatec.app.modules.statistics.personal;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.PersonalMonthCRMData;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class StatisticsCustomerCallback extends NetworkErrorListener {
	
 
	final StatisticsCustomerFragment customerFragment;
	
	StatisticsCustomerCallback(StatisticsCustomerFragment  customerFragment, Context context){
		super(context);			
		this.customerFragment = customerFragment;
	}
	
	@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			customerFragment.loadFailText.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			try {
				if (customerFragment.dialog != null) {
					 customerFragment.dialog.dismiss();					 
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsCustomerFragment.fragmentName, "show dialog error");
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			try {
				if (customerFragment.dialog == null) {
					// Stored on the fragment so repeated refreshes reuse one dialog and only show
					// it again when it is hidden.
					customerFragment.dialog = QkyCommonUtils.createProgressDialog(customerFragment.activity, R.string.loading);

				    customerFragment.dialog.show();
				}else if(!customerFragment.dialog.isShowing()){
					customerFragment.dialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsCustomerFragment.fragmentName, "show dialog error");
			}
		}
		
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject jsonObject = JSON.parseObject(content);
		if(jsonObject != null){
			String resCode = jsonObject.getString("code");
			// Success is the exact string "1"; a missing code is treated like any other failure
			// code.
			if("1".equals(resCode)){
				// If "list" is absent, the old rows in crmDataList stay untouched, but the fail
				// text is still hidden below.
				JSONArray jsonArray = JSON.parseArray(jsonObject.getString("list"));
				if(jsonArray != null){
					
				 	List<PersonalMonthCRMData> data = JSON.parseArray(jsonArray.toString(),PersonalMonthCRMData.class); 
					 
					// Clearing before adding replaces the rows, so repeated refreshes of the same
					// month do not duplicate them.
					customerFragment.crmDataList.clear();
					if (data != null) {
						customerFragment.crmDataList.addAll(data);
						if(customerFragment.crmDataList!=null){
							// Runs only after the new rows are in crmDataList, so the fragment
							// redraws from the fresh list.
							customerFragment.applyRestoredState();
						}
						
					}
				}
				
 
				customerFragment.loadFailText.setVisibility(View.GONE);
			}else{
					// A missing msg is shown as the text "null" because of the "" prefix.
					AbToastUtil.showToast(customerFragment.activity, ""+jsonObject.getString("msg"));
					customerFragment.loadFailText.setVisibility(View.VISIBLE);
 			}
		}
	 
	}
	
}
