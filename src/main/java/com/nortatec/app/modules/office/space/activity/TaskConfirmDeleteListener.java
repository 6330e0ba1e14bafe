/*
 * Click handler for the confirm button of the task delete-event dialog. It closes the dialog, puts
 * the event sysid under eventid in the activity's request parameters, and sends the delete request
 * with a new handler from the activity.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 确认删除事件
 */
class TaskConfirmDeleteListener implements View.OnClickListener {
	/** 外部类引用 */
	final TaskDeleteEventClickListener parent;
	/** Dialog */
	final Dialog dialog;

	TaskConfirmDeleteListener(TaskDeleteEventClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		// The event is used without a null check; TaskDeleteEventClickListener creates this dialog
		// only after seeing a non-null event owned by the current identity.
		dialog.dismiss();
		/** 设置参数 */
		parent.activity.abRequestParams.put("eventid", parent.activity.event.getSysid());
		/** 请求接口,删除事件 */
		parent.activity.qkyApplication.httpConfig.qkyDeleteEvent(parent.activity.abRequestParams,parent.activity.new DeleteEventResponseHandler(parent.activity.context));
	}
}
