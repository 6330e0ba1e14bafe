/*
 * Logs in with the tapped account. The clicked position indexes activity.users directly, so that
 * list must stay in the same order as the list shown.
 */
package com.nortatec.app.login;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.personal.User;

class FeelAccountItemClickListener implements
		AdapterView.OnItemClickListener {
	final FeelAccountSelectActivity activity;

	FeelAccountItemClickListener(
			FeelAccountSelectActivity feelAccountSelectActivity) {
		this.activity = feelAccountSelectActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		User user = activity.users.get(position);
		activity.loginQKYTask(user);
	}
}
