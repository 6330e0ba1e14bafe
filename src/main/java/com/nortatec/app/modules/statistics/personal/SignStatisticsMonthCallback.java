/*
 * Handles the monthly sign-statistics response for SignStatisticsFragment, sharing that fragment's
 * progress dialog field with the day request: whichever request starts while the field is null
 * creates the dialog, and each onFinish dismisses it. A "1" code replaces monthData with the
 * decoded "data" object, then either redraws the pie chart or clears it, as isMonthDataEmpty
 * decides.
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

/**
 * Month-level counterpart of SignStatisticsDayCallback. It reports failure through monthLoadFailView,
 * so each section shows its own state.
 */
class SignStatisticsMonthCallback extends NetworkErrorListener {
	
	final SignStatisticsFragment signFragment  ;
	
	SignStatisticsMonthCallback(SignStatisticsFragment signFragment, Context activity) {
		super(activity);
		this.signFragment = signFragment;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
		signFragment.monthLoadFailView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		 
		try {
			if (signFragment.dialog != null) {
				signFragment.dialog.dismiss();
			}
		} catch (Exception e) {
			AbLogUtil.i(SignStatisticsFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		 
		try {
			if (signFragment.dialog == null) {
				
				// Stored on the fragment so the day callback and later month requests reuse this
				// dialog rather than stacking new ones.
				signFragment.dialog = QkyCommonUtils.createProgressDialog(signFragment.activity, R.string.loading);
			     signFragment.dialog.show();
			}else if(!signFragment.dialog.isShowing()){
				 signFragment.dialog.show();
			}
		} catch (Exception e) {
			AbLogUtil.i(SignStatisticsFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		JSONObject jsonObject = JSON.parseObject(content);
		if (jsonObject != null) {
			String resCode = jsonObject.getString("code");
			// Only the string "1" counts as success; a missing or different code goes to the toast
			// branch.
			if ("1".equals(resCode)) {
				
				 // monthData is replaced before any check, so a decode that yields null skips the
				 // chart update but still hides monthLoadFailView below.
				 signFragment.monthData = JSONObject.parseObject(jsonObject.getString("data"), UserOAMonthData.class);

				// 绑定数据到视图
				if (signFragment.monthData != null) {
					// isMonthDataEmpty is read only after monthData is known to be non-null.
					if (!signFragment.isMonthDataEmpty()) {
						signFragment.updatePieChart();
					} else {
						signFragment.pieChart.clear();// 清空数据
					}
				}
				
				signFragment.monthLoadFailView.setVisibility(View.GONE);
			} else {
				// A missing msg shows as the text "null" because of the "" prefix.
				AbToastUtil.showToast(signFragment.activity,
						"" + jsonObject.getString("msg"));
				signFragment.monthLoadFailView.setVisibility(View.VISIBLE);
			}
		}

	}

}
