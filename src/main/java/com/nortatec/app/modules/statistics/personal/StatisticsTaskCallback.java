/*
 * Handles the monthly task-statistics response for StatisticsTaskFragment. onStart shows the
 * fragment's progressDialog, creating and storing it on first use, and onFinish dismisses it. On a
 * "1" code the "data" object replaces monthData, and createState decides whether
 * restoreFromArguments draws the finished and unfinished slices or the chart is cleared. A failed
 * request or any other code shows loadFailView.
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

class StatisticsTaskCallback extends NetworkErrorListener {
	
 
	final StatisticsTaskFragment taskFragment;
	
	StatisticsTaskCallback(StatisticsTaskFragment  taskFragment, Context context){
		super(context);			
		this.taskFragment = taskFragment;
	}
	
	@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			taskFragment.loadFailView  .setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			try {
				if (taskFragment.progressDialog != null) {
					 taskFragment.progressDialog.dismiss();					 
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsTaskFragment.TAG, "show dialog error");
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			try {
				if (taskFragment.progressDialog == null) {
					// Stored in the fragment's progressDialog field, so each later request reuses
					// the same dialog.
					taskFragment.progressDialog = QkyCommonUtils.createProgressDialog(taskFragment.activity, R.string.loading);

				    taskFragment.progressDialog.show();
				}else if(!taskFragment.progressDialog.isShowing()){
					taskFragment.progressDialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsTaskFragment.TAG, "show dialog error");
			}
		}
		
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject jsonObject = JSON.parseObject(content);
		if(jsonObject != null){
			String resCode = jsonObject.getString("code");
			if("1".equals(resCode)){
				// monthData is replaced before the null check; a null decode leaves the chart as
				// it was but still hides loadFailView below.
				taskFragment.monthData = JSONObject.parseObject(jsonObject.getString("data"), UserOAMonthData.class);

				
				if(taskFragment.monthData != null){//有数据
					
					// createState is true when both task counts are blank, "0" or "null"; so only
					// a month with at least one other count is drawn, and an empty month clears
					// the chart instead of drawing two zero slices.
					if(!taskFragment.createState()){
						taskFragment.restoreFromArguments();
					}else{
						taskFragment.pieChart.clear();//清空数据
					}
 
				}
				taskFragment.loadFailView.setVisibility(View.GONE);
			}else{
					// A missing msg appears as the text "null" because of the "" prefix.
					AbToastUtil.showToast(taskFragment.activity, ""+jsonObject.getString("msg"));
					taskFragment.loadFailView.setVisibility(View.VISIBLE);
 			}
		}
	 
	}
	
}
