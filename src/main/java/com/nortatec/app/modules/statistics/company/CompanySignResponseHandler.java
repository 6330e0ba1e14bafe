/*
 * Handles the network callbacks for the company sign statistics request and updates a
 * CompanySignFragment. onStart shows a progress dialog stored on the fragment, onFinish dismisses
 * it, and onFailure shows loadFailView. On a success code, onSuccess stores the parsed bean in
 * fragment.statistics, redraws or clears the pie chart depending on isStatisticsEmpty, and refills
 * the least attendance list to drive the bar chart.
 */
package com.nortatec.app.modules.statistics.company;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.CompanySignStatistics;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class CompanySignResponseHandler extends NetworkErrorListener {
	final CompanySignFragment fragment;

	CompanySignResponseHandler(CompanySignFragment fragment, Context context) {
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
			AbLogUtil.i(CompanySignFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// The dialog is created once per fragment and shown again on later requests only if
			// hidden.
			if (fragment.dialog == null) {
				fragment.dialog = QkyCommonUtils.createProgressDialog(fragment.activity, R.string.loading);
				fragment.dialog.show();
			} else if (!fragment.dialog.isShowing())
				fragment.dialog.show();
		} catch (Exception e) {
			AbLogUtil.i(CompanySignFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject result = JSONObject.parseObject(content);
		if (result != null) {
			// Only "1" is treated as success; if parsing yields null, nothing on screen changes.
			if ("1".equals(result.getString("code"))) {

				fragment.statistics = JSONObject.parseObject(result.getString("data"), CompanySignStatistics.class);
				if (fragment.statistics != null) {
					// Empty statistics clear the pie chart so an earlier result is not left drawn.
					if (!fragment.isStatisticsEmpty()){
						fragment.updatePieChart();
					}else {
						fragment.pieChart.clear();
					}

					List<CompanySignStatistics.LeastAttendancesBean> leastAttendances = fragment.statistics.getLeastAttendances();
					// Clearing before copying means a null or empty list leaves no stale bars, and
					// the bar chart is cleared in both cases.
					fragment.leastAttendances.clear();

					if (leastAttendances != null){
						fragment.leastAttendances.addAll(leastAttendances);
						if (fragment.leastAttendances != null && fragment.leastAttendances.size() > 0){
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
