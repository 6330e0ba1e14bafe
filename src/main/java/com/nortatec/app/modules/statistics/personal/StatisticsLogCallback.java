/*
 * Handles the log-statistics response for StatisticsLogFragment. onStart shows the fragment's
 * progress dialog, creating and storing it on first use, and onFinish dismisses it. On a "1" code
 * the "data" object is decoded into personalData as UserOAMonthData, then the fragment draws its
 * chart and rate view from it. A failed request or any other code shows loadFailText, with the
 * server's msg toasted for a non-"1" code.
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
import com.nortatec.app.model.statistics.UserOAMonthData;
import com.nortatec.app.utils.QkyCommonUtils;

class StatisticsLogCallback extends NetworkErrorListener {
	
 
	final StatisticsLogFragment logFragment;
	
	StatisticsLogCallback(StatisticsLogFragment  logFragment, Context context){
		super(context);			
		this.logFragment = logFragment;
	}
	
	@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			logFragment.loadFailText.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			try {
				if (logFragment.dialog != null) {
					 logFragment.dialog.dismiss();					 
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsLogFragment.TAG, "show dialog error");
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			try {
				if (logFragment.dialog == null) {
					// Stored on the fragment so later requests reuse this dialog and only show it
					// again when hidden.
					logFragment.dialog = QkyCommonUtils.createProgressDialog(logFragment.activity, R.string.loading);

				    logFragment.dialog.show();
				}else if(!logFragment.dialog.isShowing()){
					logFragment.dialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsLogFragment.TAG, "show dialog error");
			}
		}
		
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject jsonObject = JSON.parseObject(content);
		if(jsonObject != null){
			String resCode = jsonObject.getString("code");
			if("1".equals(resCode)){
                // Replaced before the null check, so a decode that yields null skips both redraws
                // yet still hides the fail text below.
                logFragment.personalData = JSONObject.parseObject(jsonObject.getString("data"), UserOAMonthData.class);

				
				if(logFragment.personalData != null){//有数据
					
					// Both views read the personalData just assigned, and they are only called
					// when it is non-null.
					logFragment.setChartData();
					logFragment.setRateView();
					
 
				}
 				logFragment.loadFailText.setVisibility(View.GONE);
			}else{
					// The "" prefix turns a missing message into the text "null".
					AbToastUtil.showToast(logFragment.activity, ""+jsonObject.getString("msg"));
					logFragment.loadFailText.setVisibility(View.VISIBLE);
 			}
		}
	 
	}
	
}
