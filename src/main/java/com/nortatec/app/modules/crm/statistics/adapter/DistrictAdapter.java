/*
 * Shows a list of district name strings, one TextView per row, inflated from
 * item_statistics_screen_district. The adapter keeps the caller's list reference, so its count and
 * content follow that list. After changing the list, the caller must call notifyDataSetChanged for
 * the view to refresh.
 */
package com.nortatec.app.modules.crm.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortatec.R;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {
	private Context context;
	private List<String> districts;

	public DistrictAdapter(Context context, List<String> districts) {
		this.context = context;
		this.districts = districts;
	}

	@Override
	public int getCount() {
		return districts.size();
	}

	@Override
	public Object getItem(int position) {
		return districts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistrictViewHolder holder = null;
		if (convertView == null) {
			holder = new DistrictViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_statistics_screen_district, null);
			holder.district = (TextView) convertView.findViewById(R.id.district);
			convertView.setTag(holder);
		} else {
			holder = (DistrictViewHolder) convertView.getTag();
		}
		String districtStr = districts.get(position);
		holder.district.setText(districtStr);
		return convertView;
	}

	class DistrictViewHolder {
		private TextView district;
	}
}
