package com.nortatec.app.modules.office.meeting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.app.modules.office.meeting.activity.MeetingInviteStatisticsActivity;
import com.nortatec.app.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the invitation statistics: the invited people whose answer ("join": "2" accepted,
 * "1" refused, "0" not yet answered) is this tab's. The meeting comes from the host activity's
 * "meetingid" extra; each load also sets the three tab counts.
 */
abstract class MeetingInviteFragment extends BaseFragment {
	Context context;
	/**
	 * Final and shared with the adapter: each load clears and refills this same list, so the
	 * adapter sees the new rows.
	 */
	final List<Meeting> invitees = new ArrayList<Meeting>();
	ArrayAdapter<Meeting> adapter;
	private TextView emptyText;

	/** The answer this tab lists. */
	abstract String joinState();

	abstract int layoutId();

	abstract ArrayAdapter<Meeting> createAdapter(List<Meeting> invitees);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(layoutId(), container, false);
		emptyText = (TextView) view.findViewById(R.id.text_no_data);
		// The adapter must exist before load(), since the reply writes through it.
		adapter = createAdapter(invitees);
		((AbsListView) view.findViewById(R.id.list)).setAdapter(adapter);
		load();
		return view;
	}

	private void load() {
		QKYApplication app = (QKYApplication) context.getApplicationContext();
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		AbRequestParams params = new AbRequestParams();
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			params.put("ids", app.identityList.getIdentity().getSysid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			params.put("listid", app.identityList.getSocial().getListid());
		}
		// The meeting id comes from the host activity's intent and is sent as is, even when null.
		params.put("meetingid", getActivity().getIntent().getStringExtra("meetingid"));
		app.httpConfig.qkyGetMeetingDetail(params, new InviteesCallback(context));
	}

	private class InviteesCallback extends NetworkErrorListener {
		InviteesCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// A reply that arrives after the fragment left its activity is dropped, since
			// getActivity would be null below.
			if (json == null || !isAdded()) {
				return;
			}
			if (!"1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, json.getString("msg"));
				return;
			}
			// A reply without "joinlist" counts as no invitees: all counts are 0 and the empty
			// text shows.
			List<Meeting> all = json.getJSONArray("joinlist") == null ? new ArrayList<Meeting>()
					: JSON.parseArray(json.getJSONArray("joinlist").toString(), Meeting.class);
			int[] counts = new int[3];
			invitees.clear();
			for (Meeting m : all) {
				// counts holds accepted at index 0, refused at 1 and everything else at 2. For
				// example, joins "2", "2", "1", null give {2, 1, 1}.
				int state = "2".equals(m.getJoin()) ? 0 : "1".equals(m.getJoin()) ? 1 : 2;
				counts[state]++;
				if (joinState().equals(m.getJoin()) || ("0".equals(joinState()) && state == 2)) {
					invitees.add(m);
				}
			}
			adapter.notifyDataSetChanged();
			emptyText.setVisibility(invitees.isEmpty() ? View.VISIBLE : View.GONE);
			((MeetingInviteStatisticsActivity) getActivity()).setNum(String.valueOf(counts[0]),
					String.valueOf(counts[1]), String.valueOf(counts[2]));
		}
	}
}
