/*
 * Binds a list of LookupReportLocationList items into rows of the layout id passed to the
 * constructor, showing each item's location and a reformatted creation time. getView reuses
 * recycled rows through a view holder stored in the row's tag, so the two TextViews are looked up
 * only when a row is first inflated. Empty fields are written as empty text so a reused row never
 * keeps the previous item's values.
 */
package com.nortatec.app.modules.office.sign.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.sign.LookupReportLocationList;

import java.util.List;

public class LookupReportLocationAdapter extends ArrayAdapter<LookupReportLocationList> {

	private int layoutResId;
	
	private Context context;
	
	private LayoutInflater inflater;

	public LookupReportLocationAdapter(Context context, int textViewResourceId,
			List<LookupReportLocationList> lookupReportLocationList) {
		super(context, textViewResourceId, lookupReportLocationList);
		// The same id goes to super and is kept here, because getView inflates it itself rather
		// than relying on ArrayAdapter's default row.
		this.layoutResId = textViewResourceId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder comes either from a fresh inflation or from the recycled row's tag, and both
		// paths leave it pointing at this row's TextViews.
		LookupReportLocationViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new LookupReportLocationViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			viewHolder.address = (TextView) convertView.findViewById(R.id.tv_lookup_report_address);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_lookup_report_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (LookupReportLocationViewHolder) convertView.getTag();
		}
		LookupReportLocationList locationList = getItem(position);
		if (locationList != null) {
			if (!TextUtils.isEmpty(locationList.getLocation())) {
				viewHolder.address.setText(locationList.getLocation());
			}else {
				viewHolder.address.setText("");
			}
			if (!TextUtils.isEmpty(locationList.getCreatetime())) {
				// The slices assume a fixed layout with the year at 0–3, month at 5–6, day at 8–9
				// and hours:minutes at 11–15; a value shorter than 16 characters throws
				// StringIndexOutOfBoundsException. The parts are rejoined with dashes and three
				// spaces, dropping seconds and anything after index 15.
				String year = locationList.getCreatetime().substring(0, 4);
				String month = locationList.getCreatetime().substring(5, 7);
				String day = locationList.getCreatetime().substring(8, 10);
				String time = locationList.getCreatetime().substring(11, 16);
				viewHolder.time.setText(year + "-" + month + "-" + day + "   " + time);
			}else {
				viewHolder.time.setText("");
			}
		}
		return convertView;
	}


	class LookupReportLocationViewHolder {
		private TextView time;
		private TextView address;
	}
}
