/*
 * Binds Meeting records into rows showing theme, status label, time range and organizer. Rows are
 * recycled through a holder kept in the view tag. Each field is written on every bind, with "" for
 * empty values, so a reused row does not show stale text.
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
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.List;

public class MeetingListAdapter extends ArrayAdapter<Meeting> {

	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	private Resources resources;
	
	public MeetingListAdapter(Context context, int resource,
			List<Meeting> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResId = resource;
		// Resources are fetched once here and reused for the organizer prefix on every bind.
		this.resources = this.context.getResources();
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingListViewHolder holder;
		if (convertView == null) {
			holder = new MeetingListViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.themeText = (TextView) convertView.findViewById(R.id.name);
			holder.statusText = (TextView) convertView.findViewById(R.id.state);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.organizerText = (TextView) convertView.findViewById(R.id.principal);
			convertView.setTag(holder);
		} else{
			holder = (MeetingListViewHolder) convertView.getTag();
		}
		
		Meeting item = getItem(position);
		if (item != null) {
			String themeStr = item.getTheme();
			if(!TextUtils.isEmpty(themeStr)){
				holder.themeText.setText(themeStr);
			}else{
				holder.themeText.setText("");
			}
			
			String statusStr = item.getStatus();
			if(!TextUtils.isEmpty(statusStr)){
				// Status codes map to labels: "0" unfinished, "1" has been held, "2" finished, "3"
				// cancelled.
				if ("0".equals(statusStr)) {
					holder.statusText.setText(R.string.status_unfinished_meetting);
				} else if("1".equals(statusStr)){
					holder.statusText.setText(R.string.status_has_been_held_meetting);
				} else if("2".equals(statusStr)){
					holder.statusText.setText(R.string.status_finished_meetting);
				} else if("3".equals(statusStr)){
					holder.statusText.setText(R.string.status_cancel_meetting);
				}
			}else{
				holder.statusText.setText("");
			}
			
			String beginTimeStr = item.getBegintime();
			String endTimeStr = item.getEndtime();
			// Both times must be present. Each time is formatted by NortatecDateUtil and the two
			// are joined with "~", so a begin of A and an end of B show as "A~B"; despite its
			// name, rightStr holds the begin time.
			if(!TextUtils.isEmpty(beginTimeStr)&&!TextUtils.isEmpty(endTimeStr)){
				String rightStr = NortatecDateUtil.newFormatDate(this.context, beginTimeStr);
				String leftStr = NortatecDateUtil.newFormatDate(this.context, endTimeStr);
				String timeStr = rightStr + "~" + leftStr;
				holder.timeText.setText(timeStr);
			}else{
				holder.timeText.setText("");
			}
			
			if(item.getOrganizer() != null){
				String emcee = item.getOrganizer().getUser_name();
				if(!TextUtils.isEmpty(emcee)){
					// The text is the convener prefix resource followed directly by the
					// organizer's name; no separator is added here.
					String organizerStr = this.resources.getString(R.string.convener_and_point) + emcee;
					holder.organizerText.setText(organizerStr);
				}else{
					holder.organizerText.setText("");
				}
			}else{
				holder.organizerText.setText("");
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the four text views of one row for reuse through the view tag.
	 */
	class MeetingListViewHolder{
		private TextView themeText;
		private TextView statusText;
		private TextView timeText;
		private TextView organizerText;
	}
}
