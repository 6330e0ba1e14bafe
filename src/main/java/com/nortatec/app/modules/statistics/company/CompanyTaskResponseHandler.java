/*
 * Handles the network callbacks for the company task statistics request made by
 * CompanyTaskFragment. onStart shows the fragment's progressDialog, creating it on first use,
 * onFinish dismisses it, and onFailure shows failView. On a success code, onSuccess stores the
 * parsed bean in fragment.statistics and redraws the bar chart through applyRestoredState.
 */
package com.nortatec.app.modules.statistics.company;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.CompanyTaskStatistics;
import com.nortatec.app.utils.QkyCommonUtils;

class CompanyTaskResponseHandler extends NetworkErrorListener {
	final CompanyTaskFragment fragment;

	CompanyTaskResponseHandler(CompanyTaskFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
		fragment.failView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		try {
			if (fragment.progressDialog != null)
				fragment.progressDialog.dismiss();
		} catch (Exception e) {
			AbLogUtil.i(CompanyTaskFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// The dialog lives on the fragment, so later refreshes reuse one instance.
			if (fragment.progressDialog == null) {
				fragment.progressDialog = QkyCommonUtils.createProgressDialog(fragment.activity, R.string.loading);
				fragment.progressDialog.show();
			} else if (!fragment.progressDialog.isShowing())
				fragment.progressDialog.show();
		} catch (Exception e) {
			AbLogUtil.i(CompanyTaskFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject json_state = JSONObject.parseObject(content);
		if (json_state != null) {
			// Any code other than "1", including a missing code, counts as an error.
			boolean isError = !"1".equals(json_state.getString("code"));
			if (!isError) {

				fragment.statistics = JSONObject.parseObject(json_state.getString("data"), CompanyTaskStatistics.class);
				// applyRestoredState reads statistics without checking it, so it is called only
				// when parsing produced a bean; otherwise the old chart stays while failView is
				// hidden.
				if (fragment.statistics != null)
					fragment.applyRestoredState();

				fragment.failView.setVisibility(View.GONE);
			} else {
				// Concatenating with "" makes a missing msg appear as the text "null".
				AbToastUtil.showToast(fragment.activity,"" + json_state.getString("msg"));
				fragment.failView.setVisibility(View.VISIBLE);
			}
		}
	}
}
