package com.nortatec.app.modules.office.meeting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.app.model.meeting.MeetingRoom;
import com.nortatec.app.modules.office.meeting.adapter.MeetingListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室详情: the room from the "meetingroom" extra with its photo, place, seats and whether it is
 * free; opened from the room list ("islist" true) it also lists the meetings booked in it.
 */
public class MeetingRoomDetaiLActivity extends BaseActivity {

	@ViewInject(R.id.tv_room_name) private TextView nameText;
	@ViewInject(R.id.tv_room_address) private TextView addressText;
	@ViewInject(R.id.tv_room_capacity) private TextView capacityText;
	@ViewInject(R.id.tv_room_use) private TextView useText;
	@ViewInject(R.id.iv_room_img) private ImageView roomImage;
	@ViewInject(R.id.list) private ListView meetingListView;
	@ViewInject(R.id.text_no_data) private TextView noDataText;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetingroom_detail);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		MeetingRoom room = (MeetingRoom) intent.getSerializableExtra("meetingroom");
		// Without a room there is nothing to show.
		if (room == null) {
			finish();
			return;
		}
		// A missing name shows as empty rather than "null".
		String name = room.getName() == null ? "" : room.getName();
		// meetingtype "0" or null is an ordinary room. Any other value, for example "1", gets the
		// online label in front of the name.
		nameText.setText("0".equals(room.getMeetingtype()) || room.getMeetingtype() == null ? name
				: getString(R.string.meeting_online) + name);
		addressText.setText(room.getAddress() == null ? "" : room.getAddress());
		// An empty capacity shows nothing instead of the formatted seat text.
		capacityText.setText(TextUtils.isEmpty(room.getCapacity()) ? "" : getString(R.string.meetingroom_capacity, room.getCapacity()));
		// Only inuse "1" counts as taken; anything else, null included, shows the room as free.
		useText.setText("1".equals(room.getInuse()) ? R.string.meeting_room_cannot_use : R.string.meeting_room_can_use);
		if (!TextUtils.isEmpty(room.getRoom_img())) {
			// Room photos are cached on disk under the external storage folder
			// NortaTec/ImageCache.
			BitmapUtils bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context,
					Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
			bitmapUtils.display(roomImage, room.getRoom_img());
		}
		List<Meeting> meetings = new ArrayList<Meeting>();
		// Without "islist" true, the list stays empty and the no-data text shows.
		if (intent.getBooleanExtra("islist", false) && room.getMeetinglist() != null) {
			meetings.addAll(room.getMeetinglist());
		}
		meetingListView.setAdapter(new MeetingListAdapter(context, R.layout.item_meetting_list, meetings));
		noDataText.setVisibility(meetings.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.btn_back)
	private void clickBack(View v) {
		finish();
	}
}
