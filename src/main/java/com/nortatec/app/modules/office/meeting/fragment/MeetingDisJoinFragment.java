package com.nortatec.app.modules.office.meeting.fragment;

import android.widget.ArrayAdapter;

import com.nortatec.R;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.app.modules.office.meeting.adapter.MeetingDisJoinAdapter;

import java.util.List;

/**
 * 会议邀请统计：拒绝邀请的成员及其原因
 */
public class MeetingDisJoinFragment extends MeetingInviteFragment {

	@Override
	String joinState() {
		return "1";
	}

	@Override
	int layoutId() {
		return R.layout.fragment_meeting_disjoin;
	}

	@Override
	ArrayAdapter<Meeting> createAdapter(List<Meeting> invitees) {
		return new MeetingDisJoinAdapter(context, R.layout.item_meeting_disjoin, invitees);
	}

	@Override
	public String getFragmentName() {
		return "MeetingDisJoinFragment";
	}
}
