/*
 * Sends the delete-record request for the CRM detail page and then closes its confirmation dialog.
 * It uses the event's sysid as recordid and the current identity's sysid as listuserid, adding
 * each only when it is available.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 确认删除记录事件
 */
class CrmDeleteRecordListener implements View.OnClickListener {
	/** 外部类引用 */
	final EventCrmDetailActivity activity;
	/** Dialog */
	final Dialog dialog;

	CrmDeleteRecordListener(EventCrmDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (null != activity.event) {
			activity.abRequestParams.put("recordid", activity.event.getSysid());
		}
		// This uses identityList only if it is already loaded; when it is null, listuserid is
		// simply left out of the parameters.
		if (null != activity.qkyApplication.identityList && null != activity.qkyApplication.identityList.getIdentity()) {
			activity.abRequestParams.put("listuserid", activity.qkyApplication.identityList.getIdentity().getSysid());
		}
		/** 请求接口 */
		activity.qkyApplication.httpConfig.qkyDeleteRecord(activity.abRequestParams,
				activity.new DeleteRecordResponseHandler(activity.context));
		dialog.dismiss();
	}
}
