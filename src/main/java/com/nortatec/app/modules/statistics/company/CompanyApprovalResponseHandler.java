/*
 * Handles the network callbacks for the company approval statistics request and writes the results
 * into a CompanyApprovalFragment. onStart shows a progress dialog stored on the fragment, onFinish
 * dismisses it, and onFailure shows the load failure view. On a success code, onSuccess stores the
 * parsed bean in fragment.statistics, copies its fast approval list into the fragment's own list,
 * then calls createState or clears the bar chart, and writes the leave count into approvalNumView.
 */
package com.nortatec.app.modules.statistics.company;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.CompanyApprovalStatistics;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class CompanyApprovalResponseHandler extends NetworkErrorListener {
	final CompanyApprovalFragment fragment;

	CompanyApprovalResponseHandler(CompanyApprovalFragment fragment, Context context) {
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
			AbLogUtil.i(CompanyApprovalFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Lazily creates the shared dialog so repeated refreshes reuse one instance rather
			// than stacking new dialogs.
			if (fragment.dialog == null) {
				fragment.dialog = QkyCommonUtils.createProgressDialog(fragment.activity, R.string.loading);
				fragment.dialog.show();
			} else if (!fragment.dialog.isShowing())
				fragment.dialog.show();
		} catch (Exception e) {
			AbLogUtil.i(CompanyApprovalFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject result = JSONObject.parseObject(content);
		if (result != null) {
			// A code of "1" marks success; anything else passes the server's msg to a toast and
			// shows the failure view.
			if ("1".equals(result.getString("code"))) {

				fragment.statistics = JSONObject.parseObject(result.getString("data"), CompanyApprovalStatistics.class);
				if (fragment.statistics != null) {
					List<CompanyApprovalStatistics.FastApprovalsBean> fastApprovals = fragment.statistics.getFastApprovals();
					// The fragment list is emptied before copying, so when the new list is null or
					// empty the bar chart is cleared and no old entries survive.
					fragment.fastApprovals.clear();

					if (fastApprovals != null){
						fragment.fastApprovals.addAll(fastApprovals);
						if (fragment.fastApprovals != null && fragment.fastApprovals.size() > 0){
							fragment.createState();
						}else {
							fragment.barChart.clear();
						}
					}else {
						fragment.barChart.clear();
					}

					// A null count writes an empty string so the previous result is not left on
					// screen.
					if (fragment.statistics.getLeavenums() != null){
						fragment.approvalNumView.setText(fragment.statistics.getLeavenums());
					}else {
						fragment.approvalNumView.setText("");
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
