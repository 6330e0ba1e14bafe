/*
 * Handles the confirm tap on the customer relate screen: it hands the activity's current sysId and
 * address back to the caller as the result, under the keys "sysid" and "adress", and closes the
 * screen.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 客户关联界面的确定按钮被点击后的响应
 *
 */
class CustomerRelateConfirmListener implements View.OnClickListener {
	final CustomerRelateActivity activity;
	
	CustomerRelateConfirmListener(CustomerRelateActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.putExtra("sysid", activity.sysId);
		intent.putExtra("adress", activity.address);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
