package com.nortatec.app.modules.office.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.ContactFragment;
import com.nortatec.app.frame.fragment.ContactsFragment;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.invite.InviteActivity;

/**
 * 公司通讯录: the company's members with a call button on each. With the extra "showcall" false it
 * shows the plain member list instead. Its 邀请同事 button opens the invitations.
 */
public class ContactsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		ViewUtils.inject(this);
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second one.
		if (savedInstanceState == null) {
			// showcall defaults to true, so callers without the extra get the call buttons.
			Fragment fragment = getIntent().getBooleanExtra("showcall", true) ? new ContactsFragment()
					: new ContactFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_contacts, fragment).commit();
		}
	}

	@OnClick(R.id.tv_invite)
	private void clickInvite(View view) {
		startActivity(new Intent(this, InviteActivity.class));
	}
}
