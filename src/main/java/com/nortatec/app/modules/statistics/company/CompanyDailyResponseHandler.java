/*
 * Handles the network callbacks for the company daily statistics request and updates a
 * CompanyDailyFragment. onStart shows the fragment's loadingDialog, creating it once, onFinish
 * dismisses it, and onFailure shows loadFailText. On a success code, onSuccess stores the parsed
 * bean in fragment.statistics and then calls applyRestoredState followed by updateProgress.
 */
package com.nortatec.app.modules.statistics.company;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.CompanyDailyStatistics;
import com.nortatec.app.utils.QkyCommonUtils;

class CompanyDailyResponseHandler extends NetworkErrorListener {
	final CompanyDailyFragment fragment;

	CompanyDailyResponseHandler(CompanyDailyFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
		fragment.loadFailText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		try {
			if (fragment.loadingDialog != null)
				fragment.loadingDialog.dismiss();
		} catch (Exception e) {
			AbLogUtil.i(CompanyDailyFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Creating the dialog only when absent lets repeated requests reuse the same instance.
			if (fragment.loadingDialog == null) {
				fragment.loadingDialog = QkyCommonUtils.createProgressDialog(fragment.activity, R.string.loading);
				fragment.loadingDialog.show();
			} else if (!fragment.loadingDialog.isShowing())
				fragment.loadingDialog.show();
		} catch (Exception e) {
			AbLogUtil.i(CompanyDailyFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject result = JSONObject.parseObject(content);
		if (result != null) {
			// Only "1" is a success code; other codes show the server's msg and the failure text.
			if ("1".equals(result.getString("code"))) {

				fragment.statistics = JSONObject.parseObject(result.getString("data"), CompanyDailyStatistics.class);
				if (fragment.statistics != null) {
					// Both calls read fragment.statistics, so they run only after it is set and
					// checked for null; a missing data field leaves the previous display
					// unchanged.
					fragment.applyRestoredState();
					fragment.updateProgress();


				}

				fragment.loadFailText.setVisibility(View.GONE);
			} else {
				AbToastUtil.showToast(fragment.activity,"" + result.getString("msg"));

				fragment.loadFailText.setVisibility(View.VISIBLE);
			}
		}
	}

}
