/*
 * Orders members by alphabetname, and when those are equal, by the pinyin spelling of user_name
 * from the activity's pinyinHelper.
 */
package com.nortatec.app.modules.chat.activity;

import com.nortatec.app.model.contacts.Member;

import java.util.Comparator;

/**
 * 排序
 *
 */
class MemberComparator implements Comparator<Member> {
	private final ChatFriendListActivity activity;

	MemberComparator(ChatFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Member lhs, Member rhs) {
		// Both alphabetname and user_name must be non-null for the comparison to work.
		if (lhs.getAlphabetname().compareTo(rhs.getAlphabetname()) == 0) {
			return activity.pinyinHelper.getSelling(lhs.getUser_name()).compareTo(
					activity.pinyinHelper.getSelling(rhs.getUser_name()));
		} else {
			return lhs.getAlphabetname().compareTo(rhs.getAlphabetname());
		}
	}
}
