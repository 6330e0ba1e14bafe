/*
 * Receives the daily sign-statistics response for SignStatisticsFragment and writes straight into
 * that fragment's fields. onStart shows the fragment's shared progress dialog, creating it on
 * first use, and onFinish dismisses it, so one dialog instance serves the fragment's requests. On
 * a "1" code the "list" array is decoded into UserOADayData items that replace dayDataList before
 * createState runs. A failed request or any other code shows loadFailView.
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
import com.nortatec.app.model.statistics.UserOADayData;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class SignStatisticsDayCallback extends NetworkErrorListener {

	/**
	 * Every callback method reads or writes this fragment's views and fields, so they must already
	 * be set up when the request starts or answers.
	 */
	final SignStatisticsFragment signFragment  ;
	
	SignStatisticsDayCallback(SignStatisticsFragment signFragment, Context activity) {
		super(activity);
		this.signFragment = signFragment;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
		
		signFragment.loadFailView.setVisibility(View.VISIBLE);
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
				// Created lazily and stored on the fragment, so later requests reuse the same
				// dialog and only show it again when it is hidden.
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
			// "1" marks success; any other code, including a missing one (null), takes the toast
			// branch.
			if ("1".equals(resCode)) {
				JSONArray jsonArray = JSON.parseArray(jsonObject
						.getString("list"));
				if (jsonArray != null) {
					
				 	List<UserOADayData> data = JSON.parseArray(jsonArray.toString(),UserOADayData.class); 
					 
					// The list is cleared only when "list" decodes to an array; if that key is
					// absent the old rows stay, yet the fail view is still hidden below.
					signFragment.dayDataList.clear();
					if (data != null) {
						signFragment.dayDataList.addAll(data);
						if(signFragment.dayDataList!=null){
							signFragment.createState();
						}
						
					}
				}
				
				signFragment.loadFailView.setVisibility(View.GONE);
			} else {
				// Prefixing with "" turns a missing message into the text "null" instead of
				// passing null to the toast.
				AbToastUtil.showToast(signFragment.activity,
						"" + jsonObject.getString("msg"));
				signFragment.loadFailView.setVisibility(View.VISIBLE);
			}
		}
	}

}
