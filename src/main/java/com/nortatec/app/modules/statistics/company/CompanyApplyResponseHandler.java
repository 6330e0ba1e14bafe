/*
 * Handles the network callbacks for the company apply statistics request and writes the results
 * into a CompanyApplyFragment. onStart shows a progress dialog kept in the fragment's dialog
 * field, onFinish dismisses it, and onFailure makes the fragment's load failure view visible.
 * onSuccess parses the JSON response, stores the parsed bean in fragment.statistics and redraws
 * the pie and bar charts from it, so the fragment's charts must already be set up when a request
 * completes.
 */
package com.nortatec.app.modules.statistics.company;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.CompanyApplyStatistics;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class CompanyApplyResponseHandler extends NetworkErrorListener {
	final CompanyApplyFragment fragment;

	CompanyApplyResponseHandler(CompanyApplyFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
		fragment.loadFailView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		try {
			if (fragment.dialog != null)
				fragment.dialog.dismiss();
		} catch (Exception e) {
			AbLogUtil.i(CompanyApplyFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// The dialog is created once and kept on the fragment, so later requests reuse it and
			// only show it again if it is hidden.
			if (fragment.dialog == null) {
				fragment.dialog = QkyCommonUtils.createProgressDialog(fragment.activity, R.string.loading);
				fragment.dialog.show();
			} else if (!fragment.dialog.isShowing())
				fragment.dialog.show();
		} catch (Exception e) {
			AbLogUtil.i(CompanyApplyFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject result = JSONObject.parseObject(content);
		if (result != null) {
			// Only a code of "1" counts as success; any other code, including a missing one, takes
			// the toast branch. If parsing yields null, nothing on screen changes.
			if ("1".equals(result.getString("code"))) {

				fragment.statistics = JSONObject.parseObject(result.getString("data"), CompanyApplyStatistics.class);
				if (fragment.statistics != null) {
					if (!fragment.isStatisticsEmpty()){
						fragment.updatePieChart();
					}else {
						fragment.pieChart.clear();
					}

					List<CompanyApplyStatistics.MostLeavesBean> mostLeaves = fragment.statistics.getMostLeaves();
					// Clearing first keeps entries from an earlier result from remaining; a null
					// or empty list clears the bar chart instead of redrawing it.
					fragment.mostLeaves.clear();

					if (mostLeaves != null){
						fragment.mostLeaves.addAll(mostLeaves);
						if (fragment.mostLeaves != null && fragment.mostLeaves.size() > 0){
							fragment.updateBarChart();
						}else {
							fragment.barChart.clear();
						}
					}else {
						fragment.barChart.clear();
					}
				}

				fragment.loadFailView.setVisibility(View.GONE);
			} else {
				AbToastUtil.showToast(fragment.activity,"" + result.getString("msg"));

				fragment.loadFailView.setVisibility(View.VISIBLE);
			}
		}
	}
}
