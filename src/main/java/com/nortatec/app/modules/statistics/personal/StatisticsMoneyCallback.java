/*
 * Handles the money-statistics response for StatisticsMoneyFragment. onStart shows the fragment's
 * progress dialog, creating and storing it on first use, and onFinish dismisses it. On a "1" code
 * the "data" object is decoded into personalData as PersonalMonthCRMData, and the chart is redrawn
 * from it. A failed request or any other code shows loadFailText, and a non-"1" code also toasts
 * the server's msg.
 */
package com.nortatec.app.modules.statistics.personal;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.PersonalMonthCRMData;
import com.nortatec.app.utils.QkyCommonUtils;

class StatisticsMoneyCallback extends NetworkErrorListener {
	
 
	final StatisticsMoneyFragment moneyFragment;
	
	StatisticsMoneyCallback(StatisticsMoneyFragment  moneyFragment, Context context){
		super(context);			
		this.moneyFragment = moneyFragment;
	}
	
	@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			moneyFragment.loadFailText.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			try {
				if (moneyFragment.dialog != null) {
					 moneyFragment.dialog.dismiss();					 
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsMoneyFragment.TAG, "show dialog error");
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			try {
				if (moneyFragment.dialog == null) {
					// Stored on the fragment so later requests reuse this dialog and only show it
					// again when it is hidden.
					moneyFragment.dialog = QkyCommonUtils.createProgressDialog(moneyFragment.activity, R.string.loading);

				    moneyFragment.dialog.show();
				}else if(!moneyFragment.dialog.isShowing()){
					moneyFragment.dialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsMoneyFragment.TAG, "show dialog error");
			}
		}
		
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject jsonObject = JSON.parseObject(content);
		if(jsonObject != null){
			String resCode = jsonObject.getString("code");
			if("1".equals(resCode)){
				// Decoded as PersonalMonthCRMData, unlike the log and task callbacks, which use
				// UserOAMonthData; a null result leaves the chart unchanged.
				moneyFragment.personalData = JSONObject.parseObject(jsonObject.getString("data"), PersonalMonthCRMData.class);

				
				if(moneyFragment.personalData != null){//有数据
					// setChartData is reached only with non-null personalData.
					moneyFragment.setChartData();
 
				}
				moneyFragment.loadFailText.setVisibility(View.GONE);
			}else{
					// A missing msg shows as the text "null" because of the "" prefix.
					AbToastUtil.showToast(moneyFragment.activity, ""+jsonObject.getString("msg"));
					moneyFragment.loadFailText.setVisibility(View.VISIBLE);
 			}
		}
	 
	}
	
}
