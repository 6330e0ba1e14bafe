/*
 * Sends the delete-record request for the task detail page and then closes its confirmation
 * dialog. The event's sysid is sent as recordid and the current identity's sysid as listuserid,
 * and each is added only when it is available.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.utils.DbUtil;

/**
 * 确认删除记录事件
 */
class TaskDeleteRecordListener implements View.OnClickListener {
	/** 外部类引用 */
	final EventTaskDetailActivity activity;
	/** Dialog */
	final Dialog dialog;

	TaskDeleteRecordListener(EventTaskDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (null != activity.event) {
			activity.abRequestParams.put("recordid", activity.event.getSysid());
		}
		// When no identity list is cached yet, it is read from the database and stored on the
		// application object before listuserid is filled.
		if (null == activity.qkyApplication.identityList) {
			activity.qkyApplication.identityList = DbUtil.getIdentityList(activity.context);
		}
		if (null != activity.qkyApplication.identityList && null != activity.qkyApplication.identityList.getIdentity()) {
			activity.abRequestParams.put("listuserid", activity.qkyApplication.identityList.getIdentity().getSysid());
		}
		/** 请求接口 */
		activity.qkyApplication.httpConfig.qkyDeleteRecord(activity.abRequestParams,
				activity.new DeleteRecordResponseHandler(activity.context));
		// The dialog is closed after the request is started; the request is sent even when neither
		// recordid nor listuserid was added.
		dialog.dismiss();
	}
}
