/*
 * Draws a vertical track of TrajectoryList points as rows of item_signin_track_list, each with a
 * time, an address and an icon chosen by the point's type. Connector lines above and below the
 * icon are shown or hidden by position, so the track starts at the first row and ends at the last.
 * A holder cached in each row's tag keeps the five child views.
 */
package com.nortatec.app.modules.office.sign.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.sign.TrajectoryList;

import java.util.List;

public class TrajectoryAdapter extends BaseAdapter{
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<TrajectoryList> trajectoryList;

	public TrajectoryAdapter(Context context, List<TrajectoryList> trajectoryList) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.trajectoryList = trajectoryList;
	}

	@Override
	public int getCount() {
		return trajectoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return trajectoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrajectoryViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new TrajectoryViewHolder();
			convertView = inflater.inflate(R.layout.item_signin_track_list, null);
			viewHolder.topLine = convertView.findViewById(R.id.view_top);
			viewHolder.bottomLine = convertView.findViewById(R.id.view_bottom);
			viewHolder.trackImage = (ImageView) convertView.findViewById(R.id.signin_track_image);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.signin_track_time);
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.signin_track_address);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (TrajectoryViewHolder) convertView.getTag();
		}
		
		// With three items, row 0 hides the top line, row 2 hides the bottom line and row 1 shows
		// both; position 0 is tested first, so in a one-item list the single row keeps its bottom
		// line.
		if (position == 0) { // 首项隐藏顶部线
			// INVISIBLE rather than GONE keeps the line's space, so the icon stays at the same
			// height as in other rows.
			viewHolder.topLine.setVisibility(View.INVISIBLE);
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}else if (position == trajectoryList.size()-1) { // 末尾隐藏底部线
			viewHolder.topLine.setVisibility(View.VISIBLE);
			viewHolder.bottomLine.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.topLine.setVisibility(View.VISIBLE);
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}
		
		TrajectoryList trajectory = (TrajectoryList)getItem(position);
		if (trajectory != null) {
			String createTime = trajectory.getCreatetime();
			if (!TextUtils.isEmpty(trajectory.getCreatetime())) {
				// createtime needs at least 16 characters; indexes 11–15 give hours:minutes, and a
				// shorter value throws.
				String timeStr = createTime.substring(11, 16);
				viewHolder.timeText.setText(timeStr);
			}else {
				viewHolder.timeText.setText("");
			}
			if (!TextUtils.isEmpty(trajectory.getAddress())) {
				viewHolder.addressText.setText(trajectory.getAddress());
			}else {
				viewHolder.addressText.setText("");
			}
			// 类型1.出现 2.出发 3.抵达
			if (!TextUtils.isEmpty(trajectory.getType())) {
				if ("1".equals(trajectory.getType())) {
					viewHolder.trackImage.setImageResource(R.drawable.signin_track_appear);
				}else if ("2".equals(trajectory.getType())) {
					viewHolder.trackImage.setImageResource(R.drawable.signin_track_start);
				}else if ("3".equals(trajectory.getType())) {
					viewHolder.trackImage.setImageResource(R.drawable.signin_track_end);
				}
			}
		}
		return convertView;
	}
	
	class TrajectoryViewHolder {
		private ImageView trackImage;
		private TextView timeText;
		private TextView addressText;
		private View topLine; //顶部线
		private View bottomLine; // 底部线条
	}

}
