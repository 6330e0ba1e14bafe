/*
 * When a row in the managers list is tapped, the member at that position is taken from
 * managersAdapter. BackUserDetailActivity is then started with that member in the "member" extra.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;

/**
 * 管理员条目单击事件
 * 
 *
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final BackCompanyMessageActivity activity;
	MemberItemClickListener(BackCompanyMessageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This reads managersAdapter, not memberAdapter, so it must be attached only to the
		// managers list.
		Member member = activity.managersAdapter.getItem(position);
		Intent mIntent = new Intent(activity.context,
				BackUserDetailActivity.class);
		mIntent.putExtra("member", member);
		activity.startActivity(mIntent);
	}
}
