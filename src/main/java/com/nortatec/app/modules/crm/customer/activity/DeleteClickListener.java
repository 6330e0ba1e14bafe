/*
 * Runs when the user confirms deleting the record. It writes the record's sysid and, if one can be
 * found, the user's identity sysid into the activity's shared request params. It then sends the
 * delete through the activity's own response handler, which closes the screen on success, and
 * dismisses the dialog right after sending.
 */
package com.nortatec.app.modules.crm.customer.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.utils.DbUtil;

/**
 * 确定删除点评的触发函数
 */
class DeleteClickListener implements View.OnClickListener {

	final CustomerRecordDetailActivity activity;
	final Dialog dialog;

	DeleteClickListener(CustomerRecordDetailActivity context, Dialog dialog) {
		activity = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		if (activity.record != null) {
			activity.abRequestParams.put("recordid", activity.record.getSysid());
		}

		if (activity.qkyApplication.identityList == null) {
			activity.qkyApplication.identityList = DbUtil
					.getIdentityList(activity.context);
		}
		if (activity.qkyApplication.identityList != null
				&& activity.qkyApplication.identityList.getIdentity() != null) {
			activity.abRequestParams.put("listuserid", activity.qkyApplication.identityList
					.getIdentity().getSysid());
		}
		activity.qkyApplication.httpConfig.qkyDeleteRecord(activity.abRequestParams,
				activity.new DeleteResponseHandler(activity.context));

		dialog.dismiss();
	}
}
