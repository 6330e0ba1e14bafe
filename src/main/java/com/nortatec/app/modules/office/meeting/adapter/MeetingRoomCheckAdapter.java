/*
 * Binds MeetingRoom items into rows showing the room name, its availability, its address and an
 * expandable nested list of the room's meetings. At most one row is open at a time:
 * expandedPosition holds that row's index, or -1 when none is open. ExpandItemClickListener and
 * CollapseItemClickListener set the index and call notifyDataSetChanged, so getView redraws the
 * rows with the new state. The nested list uses MeetingListAdapter with the item_meeting_check
 * layout inside a NoScrollListView.
 */
package com.nortatec.app.modules.office.meeting.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.app.model.meeting.MeetingRoom;
import com.nortatec.core.widget.view.NoScrollListView;

import java.util.List;

/**
 * 会议室查看适配器
 */
public class MeetingRoomCheckAdapter extends ArrayAdapter<MeetingRoom> {

	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	private Resources resources;
	
	/**
	 * The field is package-private so the expand and collapse listeners can write it; -1 matches
	 * no position, so every row starts collapsed.
	 */
	int expandedPosition = -1;
	
	public MeetingRoomCheckAdapter(Context context, int resource,
			List<MeetingRoom> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResId = resource;
		this.resources = this.context.getResources();
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingRoomCheckViewHolder holder;
		if (convertView == null) {
			holder = new MeetingRoomCheckViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_meetingroom_name);
			holder.useText = (TextView) convertView.findViewById(R.id.tv_meetingroom_isuse);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_meetingroom_address);
			
			holder.meetingList = (NoScrollListView) convertView.findViewById(R.id.list);
			holder.meetingListContainer = (LinearLayout)convertView.findViewById(R.id.ll_meeting_list);
			
			holder.openImage = (ImageView)convertView.findViewById(R.id.crm_select_matter_open_image);
			holder.closeImage = (ImageView)convertView.findViewById(R.id.crm_select_matter_close_image);
			
			convertView.setTag(holder);
		} else{
			holder = (MeetingRoomCheckViewHolder) convertView.getTag();
		}
		
		MeetingRoom item = getItem(position);
		if (item != null) {
			String nameStr = item.getName();
			if(!TextUtils.isEmpty(nameStr)){
				// A meetingtype of "0" shows the plain name; any other value, including null,
				// prefixes it with the online-meeting label.
				if ("0".equals(item.getMeetingtype())) {
					holder.nameText.setText(nameStr);
				} else {
					nameStr = this.resources.getString(R.string.meeting_online) + nameStr;
					holder.nameText.setText(nameStr);
				}
			}else{
				holder.nameText.setText("");
			}
			
			String inuseStr = item.getInuse();
			// Only "1" marks the room as unavailable, in red; any other value, including null,
			// shows it as available, in blue.
			if("1".equals(inuseStr)){
				holder.useText.setText(R.string.meeting_room_cannot_use);
				holder.useText.setTextColor(this.resources.getColor(R.color.text_color_red));
			}else{
				holder.useText.setText(R.string.meeting_room_can_use);
				holder.useText.setTextColor(this.resources.getColor(R.color.text_color_blue));
			}
			
			String addressStr = item.getAddress();
			if(!TextUtils.isEmpty(addressStr)){
				holder.addressText.setText(addressStr);
			}else{
				holder.addressText.setText("");
			}
			
			List<Meeting> meetingList = item.getMeetinglist();
			if(meetingList != null && meetingList.size() != 0){
				// For example, with expandedPosition 2, row 2 shows its meetings and the close
				// image, and every other row shows only the open image.
				if(position == expandedPosition){
					holder.meetingListContainer.setVisibility(View.VISIBLE);
					holder.openImage.setVisibility(View.GONE);
	                holder.closeImage.setVisibility(View.VISIBLE);
				}else{
					holder.meetingListContainer.setVisibility(View.GONE);
					holder.openImage.setVisibility(View.VISIBLE);
	                holder.closeImage.setVisibility(View.GONE);
				}
				
				// A fresh nested adapter is set on each bind, so a recycled row always lists this
				// room's meetings.
				MeetingListAdapter meetingAdapter = new MeetingListAdapter(this.context, R.layout.item_meeting_check, meetingList);
				holder.meetingList.setAdapter(meetingAdapter);
			}else{
				// Rooms without meetings hide both toggle images, so such a row can never be
				// expanded.
				holder.meetingListContainer.setVisibility(View.GONE);
				holder.openImage.setVisibility(View.GONE);
                holder.closeImage.setVisibility(View.GONE);
			}
		}
		
		// The listeners are rebuilt on each bind so that the captured position matches the room
		// the recycled row now shows.
		holder.openImage.setOnClickListener(new ExpandItemClickListener(this,position));
		holder.closeImage.setOnClickListener(new CollapseItemClickListener(this));
		return convertView;
	}
	
	class MeetingRoomCheckViewHolder{
		
		private TextView nameText;
		private TextView useText;
		private TextView addressText;
		private LinearLayout meetingListContainer;
		private NoScrollListView meetingList;
		private ImageView openImage;
		private ImageView closeImage;
	}
}
