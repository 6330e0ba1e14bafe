/*
 * Filters ChatFriendListActivity's member list as the search text changes. Empty text restores
 * every unfiltered member and hides the clear button. Other text keeps members whose user_name
 * contains it, or whose pinyin spelling contains it ignoring case, and shows the clear button.
 * Only tab 0 is filtered: on other tabs, empty text leaves the list empty and other text leaves it
 * unchanged. The adapter is notified after each change.
 */
package com.nortatec.app.modules.chat.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nortatec.app.model.contacts.SuperMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 查询
 *
 */
class MemberSearchWatcher implements TextWatcher {
	private final ChatFriendListActivity activity;

	MemberSearchWatcher(ChatFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
		String text = s.toString();
		List<SuperMember> unfilteredMembers = new ArrayList<SuperMember>();
		if (TextUtils.isEmpty(text)) {//显示全部
			activity.searchClear.setVisibility(View.INVISIBLE);
			activity.displayedMembers.clear();
			switch (activity.currentTab) {
				case 0:
					activity.displayedMembers.addAll(activity.unfilteredMembers);
					break;
				default:
					break;
			}

		} else {
			activity.searchClear.setVisibility(View.VISIBLE);
			unfilteredMembers.clear();
			switch (activity.currentTab) {
				case 0:
					for(SuperMember superMember:activity.unfilteredMembers){
						String realName = superMember.getMember().getUser_name();
						// The name match is case-sensitive, while the pinyin match lower-cases
						// both sides with Locale.US.
						if (realName.indexOf(text) != -1 || activity.pinyinHelper.getSelling(realName).toLowerCase(Locale.US).indexOf(text.toLowerCase(Locale.US))!=-1) {
							unfilteredMembers.add(superMember);
						}
					}
					activity.displayedMembers.clear();
					activity.displayedMembers.addAll(unfilteredMembers);
					break;
				default:
					break;
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
