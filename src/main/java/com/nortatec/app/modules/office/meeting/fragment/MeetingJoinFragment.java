package com.nortatec.app.modules.office.meeting.fragment;

import android.widget.ArrayAdapter;

import com.nortatec.R;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.app.modules.office.meeting.adapter.MeetingMemberAdapter;

import java.util.List;

/**
 * 会议邀请统计：接受邀请的成员
 */
public class MeetingJoinFragment extends MeetingInviteFragment {

	@Override
	String joinState() {
		return "2";
	}

	@Override
	int layoutId() {
		return R.layout.fragment_meeting_join;
	}

	@Override
	ArrayAdapter<Meeting> createAdapter(List<Meeting> invitees) {
		return new MeetingMemberAdapter(context, R.layout.item_meeting_member, invitees);
	}

	@Override
	public String getFragmentName() {
		return "MeetingJoinFragment";
	}
}
