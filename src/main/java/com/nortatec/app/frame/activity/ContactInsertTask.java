/*
 * Replaces the locally stored contacts with the given list when run. It reaches the activity's
 * member DAO through the callback, clears the old members, bulk-inserts the new ones and closes
 * the database at the end.
 */
package com.nortatec.app.frame.activity;

import com.ab.util.AbLogUtil;

import java.util.List;

/**
 * 保存联系人任务类
 */
class ContactInsertTask implements Runnable {
	final List contacts;
	final CommunityListActivity.UserListCallback callback;

	ContactInsertTask(CommunityListActivity.UserListCallback userListCallback, List list) {
		super();
		callback = userListCallback;
		contacts = list;
	}

	@Override
	public void run() {
		AbLogUtil.i(callback.activity.context, "insert start");
		callback.activity.clearLocalMembers();
		long ids[] = callback.activity.memberDao.insertList(contacts);
		// An id of -1 marks a row that failed to insert; it is logged by its index and the loop
		// goes on.
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == -1L)
				AbLogUtil.i("ContactMainFragment", (new StringBuilder()).append(
						"insert contact + ").append(i).append(" fail")
						.toString());

		AbLogUtil.i(callback.activity.context, "insert end");
		callback.activity.memberDao.closeDatabase();
	}
}
