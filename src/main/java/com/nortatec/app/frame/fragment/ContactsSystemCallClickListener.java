package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 选择系统拨号：把号码填入系统拨号盘
 */
class ContactsSystemCallClickListener implements View.OnClickListener {
	final ContactsFragment fragment;
	final String phone;

	ContactsSystemCallClickListener(ContactsFragment fragment, String phone) {
		this.fragment = fragment;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		fragment.context.startActivity(intent);
	}
}
