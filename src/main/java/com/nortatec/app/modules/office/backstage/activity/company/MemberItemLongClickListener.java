/*
 * Long-pressing a managers row passes the member at that position in managersAdapter to the
 * activity's showMemberDialog. The user list uses the same dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;

/**
 * 管理员条目长按事件
 * 
 *
 */
class MemberItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final BackCompanyMessageActivity activity;
	MemberItemLongClickListener(BackCompanyMessageActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Member member = activity.managersAdapter.getItem(position);
		activity.showMemberDialog(member);
		// Returning true consumes the press, so no tap follows.
		return true;
	}

}
