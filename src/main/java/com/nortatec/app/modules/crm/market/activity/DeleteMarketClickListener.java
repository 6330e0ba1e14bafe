/*
 * On confirmation, puts the market's sysid as activityid into the activity's shared request
 * params, sends the delete request with the activity's DeleteResponseHandler, then closes the
 * dialog.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.app.Dialog;
import android.view.View;

class DeleteMarketClickListener implements View.OnClickListener {

	final Dialog dialog;
	
	final CrmMarketEditActivity activity;
	
	DeleteMarketClickListener (CrmMarketEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		activity.abRequestParams.put("activityid", activity.market.getSysid());
		activity.qkyApplication.httpConfig.qkyDeleteMarket(activity.abRequestParams, activity.new DeleteResponseHandler(activity.context));
		dialog.dismiss();
	}
}
