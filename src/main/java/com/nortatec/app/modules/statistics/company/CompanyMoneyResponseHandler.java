/*
 * Handles the network callbacks for the company money statistics request and updates a
 * CompanyMoneyFragment. onStart shows the fragment's dialog, creating it on first use, onFinish
 * dismisses it, and onFailure shows loadFailView. On a success code, onSuccess stores the parsed
 * bean in fragment.statistics, replaces the fragment's crmList with the returned list and calls
 * createState to redraw.
 */
package com.nortatec.app.modules.statistics.company;

import android.content.Context;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.statistics.CompanyMoneyStatistics;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class CompanyMoneyResponseHandler extends NetworkErrorListener {
	final CompanyMoneyFragment fragment;

	CompanyMoneyResponseHandler(CompanyMoneyFragment fragment, Context context) {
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
			AbLogUtil.i(CompanyMoneyFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// The dialog is stored on the fragment so each later request reuses it.
			if (fragment.dialog == null) {
				fragment.dialog = QkyCommonUtils.createProgressDialog(fragment.activity, R.string.loading);
				fragment.dialog.show();
			} else if (!fragment.dialog.isShowing())
				fragment.dialog.show();
		} catch (Exception e) {
			AbLogUtil.i(CompanyMoneyFragment.TAG, "show dialog error");
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject result = JSONObject.parseObject(content);
		if (result != null) {
			// A code other than "1" passes the server's msg to a toast and shows the failure view.
			if ("1".equals(result.getString("code"))) {

				fragment.statistics = JSONObject.parseObject(result.getString("data"), CompanyMoneyStatistics.class);
				if (fragment.statistics != null) {
					List<CompanyMoneyStatistics.CrmlistBean> crmlist = fragment.statistics.getCrmlist();
					fragment.crmList.clear();

					// createState runs whenever the returned list is present, including when it is
					// empty; a null list leaves the fragment list cleared without a redraw.
					if (crmlist != null){
						fragment.crmList.addAll(crmlist);
						if (fragment.crmList != null){
							fragment.createState();
						}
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
