package com.nortatec.app.modules.office.contacts.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortatec.R;
import com.nortatec.app.frame.fragment.ContactFragment;
import com.nortatec.app.frame.fragment.ContactsFragment;
import com.nortatec.app.global.activty.BaseActivity;

/**
 * 公司通讯录: the company's members with a call button on each. With the extra "showcall" false it
 * shows the plain member list instead.
 */
public class ContactsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		if (savedInstanceState == null) {
			Fragment fragment = getIntent().getBooleanExtra("showcall", true) ? new ContactsFragment()
					: new ContactFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_contacts, fragment).commit();
		}
	}
}
