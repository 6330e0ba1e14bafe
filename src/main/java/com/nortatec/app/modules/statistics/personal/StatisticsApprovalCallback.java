/*
 * Handles the monthly approval-statistics response for StatisticsApprovalFragment. onStart shows
 * the fragment's progress dialog, creating and storing it on first use, and onFinish dismisses it.
 * On a "1" code the "data" object is decoded into monthData, and the fragment's createState picks
 * the chart branch: false redraws through restoreFromArguments, true clears the chart. A failed
 * request or any other code shows loadFailText, with the server's msg toasted in the latter case.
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

class StatisticsApprovalCallback extends NetworkErrorListener {
	
 
	final StatisticsApprovalFragment approvalFragment;
	
	StatisticsApprovalCallback(StatisticsApprovalFragment  approvalFragment, Context context){
		super(context);			
		this.approvalFragment = approvalFragment;
	}
	
	@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			approvalFragment.loadFailText.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			try {
				if (approvalFragment.dialog != null) {
					 approvalFragment.dialog.dismiss();					 
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsApprovalFragment.fragmentName, "show dialog error");
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			try {
				if (approvalFragment.dialog == null) {
					// Kept on the fragment, so later requests reuse the dialog and only show it
					// again when hidden.
					approvalFragment.dialog = QkyCommonUtils.createProgressDialog(approvalFragment.activity, R.string.loading);

				    approvalFragment.dialog.show();
				}else if(!approvalFragment.dialog.isShowing()){
					approvalFragment.dialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.i(StatisticsApprovalFragment.fragmentName, "show dialog error");
			}
		}
		
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject jsonObject = JSON.parseObject(content);
		if(jsonObject != null){
			String resCode = jsonObject.getString("code");
			if("1".equals(resCode)){
                // Assigned before the null check, so a decode that yields null leaves the chart as
                // it was while the fail text is still hidden.
                approvalFragment.monthData = JSONObject.parseObject(jsonObject.getString("data"), UserOAMonthData.class);

				
				if(approvalFragment.monthData != null){//有数据
					// restoreFromArguments runs only on the false branch; the chart is never left
					// holding the previous month's slices, because the true branch clears it.
					if(!approvalFragment.createState()){
						approvalFragment.restoreFromArguments();
					}else{
						approvalFragment.pieChart.clear();//清空数据
					}
 
				}
				approvalFragment.loadFailText.setVisibility(View.GONE);
			}else{
					// The "" prefix makes a missing message appear as "null" instead of passing
					// null to the toast.
					AbToastUtil.showToast(approvalFragment.activity, ""+jsonObject.getString("msg"));
					approvalFragment.loadFailText.setVisibility(View.VISIBLE);
 			}
		}
	 
	}
	
}
