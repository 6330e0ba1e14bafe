/*
 * Binds MeetingRoom items into rows showing the room's name, a status label taken from its
 * del_flag, and its address. Child views are cached in a holder kept as the row's tag, and each
 * field is written on every bind so that recycled rows drop old values.
 */
package com.nortatec.app.modules.office.meeting.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.meeting.MeetingRoom;

import java.util.List;

public class MeetingRoomListAdapter extends ArrayAdapter<MeetingRoom> {

	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	private Resources resources;
	
	public MeetingRoomListAdapter(Context context, int resource,
			List<MeetingRoom> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResId = resource;
		// Resources are kept so each bind can fetch the label strings and colours.
		this.resources = this.context.getResources();
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingRoomListViewHolder holder;
		if (convertView == null) {
			holder = new MeetingRoomListViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_meetingroom_name);
			holder.useText = (TextView) convertView.findViewById(R.id.tv_use);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_meetingroom_address);
			convertView.setTag(holder);
		} else{
			holder = (MeetingRoomListViewHolder) convertView.getTag();
		}
		
		MeetingRoom item = getItem(position);
		if (item != null) {
			String nameStr = item.getName();
			if(!TextUtils.isEmpty(nameStr)){
				holder.nameText.setText(nameStr);
			}else{
				holder.nameText.setText("");
			}
			
			String useStr = item.getDel_flag();
			// A del_flag of "0" shows the isuse label in blue; any other non-empty value shows
			// isunuse in red; an empty flag leaves the label blank.
			if(!TextUtils.isEmpty(useStr)){
				if ("0".equals(useStr)) {
					holder.useText.setText(this.resources.getString(R.string.isuse));
					holder.useText.setTextColor(this.resources.getColor(R.color.text_color_blue));
				} else {
					holder.useText.setText(this.resources.getString(R.string.isunuse));
					holder.useText.setTextColor(this.resources.getColor(R.color.text_color_red));
				}
			}else{
				holder.useText.setText("");
			}
			
			// A missing address is written as "" so that a reused row does not keep the previous
			// room's address.
			String addressStr = item.getAddress();
			if(!TextUtils.isEmpty(addressStr)){
				holder.addressText.setText(addressStr);
			}else{
				holder.addressText.setText("");
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the name, status and address views of one row.
	 */
	class MeetingRoomListViewHolder{
		private TextView nameText;
		private TextView useText;
		private TextView addressText;
	}
}
