/*
 * Long-pressing a user-list row passes the member at that position in memberAdapter to the
 * activity's showMemberDialog. The managers list uses the same dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;

/**
 * 用户条目长按事件
 * 
 *
 */
class MemberListItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final BackCompanyMessageActivity activity;
	MemberListItemLongClickListener(BackCompanyMessageActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Member member = activity.memberAdapter.getItem(position);
		activity.showMemberDialog(member);
		// Returning true consumes the press, so no tap follows.
		return true;
	}

}
