/*
 * Runnable that replaces the locally stored contacts. It clears the old ones through the login
 * activity, bulk-inserts the given list through memberDb, logs each row whose insert result is -1,
 * then closes that database.
 */
package com.nortatec.app.login;

import com.ab.util.AbLogUtil;

import java.util.List;

class ContactInsertTask implements Runnable {
	final LoginActivity.MemberListHandler callback;
	final List contacts;

	ContactInsertTask(LoginActivity.MemberListHandler memberListHandler, List users) {
		this.callback = memberListHandler;
		this.contacts = users;
	}

	@Override
	public void run() {
		AbLogUtil.i(callback.loginActivity.context, "insert start");
		callback.loginActivity.clearContacts();
		// 批量插入用户
		long[] insertResult = callback.loginActivity.memberDb.insertList(contacts);
		for (int i = 0; i < insertResult.length; i++) {
			if (insertResult[i] == -1) {
				AbLogUtil.i("ContactMainFragment", "insert contact + " + i + " fail");
			}
		}

		AbLogUtil.i(callback.loginActivity.context, "insert end");
		callback.loginActivity.memberDb.closeDatabase();
	}
}
