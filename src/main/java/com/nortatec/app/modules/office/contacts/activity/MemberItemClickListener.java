package com.nortatec.app.modules.office.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.model.contacts.Member;

/**
 * 选中一个成员：以“member”返回给打开本界面的界面
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final MemberActivity activity;

	MemberItemClickListener(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Member member = activity.adapter.getItem(position);
		// The keyboard is closed first, while this screen still holds the focus, and only then
		// does the screen finish.
		KeyboardUtils.hideSoftKeybord(activity);
		Intent intent = new Intent();
		intent.putExtra("member", member);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
