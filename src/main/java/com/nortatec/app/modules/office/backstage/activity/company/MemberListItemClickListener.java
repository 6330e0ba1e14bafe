/*
 * When a row in the user list is tapped, the member at that position is taken from memberAdapter.
 * BackUserDetailActivity is then started with that member in the "member" extra.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;

/**
 * 用户条目单击事件
 * 
 *
 */
class MemberListItemClickListener implements AdapterView.OnItemClickListener {

	final BackCompanyMessageActivity activity;
	
	MemberListItemClickListener(BackCompanyMessageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This reads memberAdapter; the managers list has its own listener that reads
		// managersAdapter.
		Member member = activity.memberAdapter.getItem(position);
		Intent mIntent = new Intent(activity.context,
				BackUserDetailActivity.class);
		mIntent.putExtra("member", member);
		activity.startActivity(mIntent);
	}

}
