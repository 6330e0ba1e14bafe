package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 选择系统拨号：把号码填入系统拨号盘
 */
class SystemCallClickListener implements View.OnClickListener {
	final ContactFragment fragment;
	final String phone;

	SystemCallClickListener(ContactFragment fragment, String phone) {
		this.fragment = fragment;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the dialer. The user still has to place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		fragment.context.startActivity(intent);
	}
}
