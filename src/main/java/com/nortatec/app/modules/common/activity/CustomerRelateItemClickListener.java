/*
 * Handles a tap on a customer row without any network call: the tapped adapter item is returned to
 * the caller as the "customer" extra and the screen closes. When the activity's comeFrom is
 * anything other than "contact", the customer's name, update time and sysid are first copied onto
 * the activity and written through its preferences editor.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


/**
 * 选择一个客户，以便做关联，不用联网发请求
 * 
 *
 */
class CustomerRelateItemClickListener implements AdapterView.OnItemClickListener {
	final CustomerRelateActivity activity;
	
	CustomerRelateItemClickListener(CustomerRelateActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {

		// 若是在联络人列表跳转而来，直接返回客户对象
		if ("contact".equals(activity.comeFrom)) {
			Intent intent = new Intent();
			intent.putExtra("customer", activity.customerAdapter.getItem(position));
			
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			
		} else {
			// 记住的客户名显示
			activity.address = activity.customerAdapter.getItem(position).getCustomername();
			activity.lastUpdateTime = activity.customerAdapter.getItem(position).getUpdatetime();
			activity.sysId = activity.customerAdapter.getItem(position).getSysid();
			activity.prefsEditor.putString("adress", activity.address);
			activity.prefsEditor.putString("time", activity.lastUpdateTime);
			activity.prefsEditor.putString("sysid", activity.sysId);
			// commit writes the three strings to the preferences before the result is set and the
			// screen finishes.
			activity.prefsEditor.commit();

			
			Intent intent = new Intent();
			intent.putExtra("customer", activity.customerAdapter.getItem(position));
			
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
