/*
 * Handles the network callbacks of a request that deletes one approval process. It shows a
 * progress dialog while the request runs and removes the row from the activity's list when the
 * server answers with code "1". The dialog is stored on the activity, so onStart reuses it and
 * onFinish dismisses it.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.QkyCommonUtils;

class DeleteProcessCallback extends NetworkErrorListener {

	final ApprovalProcessListActivity activity;
	final int position;
	private final Object item;
	
	DeleteProcessCallback(ApprovalProcessListActivity activity, Context context, int position) {
		super(context);
		this.activity = activity;
		this.position = position;
		// The item is captured here, so position must be in range at construction. Otherwise get
		// throws IndexOutOfBoundsException.
		this.item = activity.processes.get(position);
	}
	
	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		try {
			// Any exception from dismiss is ignored, so finishing never throws.
			if(activity.dialog != null) {
				activity.dialog.dismiss();
			}
		} catch (Exception e) {}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (activity.dialog == null) {
			// The dialog is created once and kept on the activity, so later deletes show the same
			// dialog again.
			activity.dialog = QkyCommonUtils.createProgressDialog(activity.activityContext, R.string.deleting);
			activity.dialog.show();
		} else if (!activity.dialog.isShowing()) {
			activity.dialog.show();
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject resultJson = JSON.parseObject(content);
		if (resultJson != null) {
			String resultCode = resultJson.getString("code");
			if ("1".equals(resultCode)) {
				// The row is looked up again, since its index may have changed since the request.
				int index = activity.processes.indexOf(item);
				if (index >= 0) {
					activity.processes.remove(index);
					activity.listAdapter.notifyItemRemoved(index);
				}
			}
		}
	}
}
