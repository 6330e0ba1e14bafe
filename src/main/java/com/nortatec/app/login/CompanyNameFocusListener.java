package com.nortatec.app.login;

import android.text.TextUtils;
import android.view.View;

import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * Checks the company name each time the field loses focus.
 */
class CompanyNameFocusListener implements View.OnFocusChangeListener {
	final CreateCommunityActivity activity;
	CompanyNameFocusListener(CreateCommunityActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasfocus) {
		if (!hasfocus) {
			// A non-blank name is sent trimmed and the reply goes to NameCheckListener. A blank
			// name shows a warning dialog and sends nothing.
			if (!TextUtils.isEmpty(activity.communityNameEdit.getText().toString().trim())) {
				activity.abRequestParams.put("companyname",
						activity.communityNameEdit.getText().toString().trim());
				activity.qkyApplication.httpConfig.qkyVerifyCompanyName(
						activity.abRequestParams, activity.new NameCheckListener());
			} else {
				QkyCommonUtils.showDialog(activity.context, activity.getResources()
						.getString(R.string.warn),
				activity.getResources().getString(R.string.log_prompt));
				activity.communityNameEdit.setFocusable(true);
			}
		}
	}
}
