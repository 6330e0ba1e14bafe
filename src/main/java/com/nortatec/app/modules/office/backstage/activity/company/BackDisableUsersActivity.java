package com.nortatec.app.modules.office.backstage.activity.company;

import android.widget.GridView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;

/**
 * 已禁用用户: the company's disabled colleagues; removing one from the grid enables them again.
 */
public class BackDisableUsersActivity extends BackMemberGridActivity {

	/** The grid's adapter, as DisableUsersItemClickListener reads it. */
	com.nortatec.app.modules.office.backstage.adapter.PermissionMemberAdapter adapter;

	@Override
	int titleId() {
		return R.string.disable_users;
	}

	@Override
	boolean canAdd() {
		// Disabled colleagues can only be enabled again here, never added.
		return false;
	}

	@Override
	void load() {
		// The alias must be set before the listener can read it.
		adapter = memberAdapter;
		((GridView) findViewById(R.id.gridview)).setOnItemClickListener(new DisableUsersItemClickListener(this));
		qkyApplication.httpConfig.qkyBackGetDisableUsers(abRequestParams, new MembersCallback(activityContext));
	}

	@Override
	void remove(Member member) {
		abRequestParams.put("curuserid", member.getSysid());
		// type "0" with curuserid asks the server to renew the colleague. ChangeCallback reloads
		// the grid on success.
		abRequestParams.put("type", "0");
		qkyApplication.httpConfig.qkyGetRenewUser(abRequestParams, new ChangeCallback(activityContext));
	}
}
