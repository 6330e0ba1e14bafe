/*
 * Click handler that starts the camera through ApplyLeaveFragment.photo() and then dismisses the
 * dialog it was built with.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.app.Dialog;
import android.view.View;

//事件处理类相关
class CameraClickListener implements View.OnClickListener {
	final Dialog dialog;
    final ApplyLeaveFragment fragment;
	CameraClickListener(ApplyLeaveFragment applyLeaveFragment, Dialog dialog) {
		this.fragment = applyLeaveFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.photo();
		dialog.dismiss();
	}
}
