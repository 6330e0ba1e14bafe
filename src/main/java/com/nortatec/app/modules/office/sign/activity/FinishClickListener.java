/*
 * Click listener that closes the SigninTrackRecordActivity it was built with by calling its finish
 * method.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.view.View;

/**
 * 最左侧的图片点击触发返回事件【关闭本Activity】
 */
class FinishClickListener implements View.OnClickListener {

	final SigninTrackRecordActivity activity;
	
	FinishClickListener(SigninTrackRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
