/*
 * Lists customer groups, each row showing the group name and a member count, with row views reused
 * through a holder kept in the view tag.
 */
package com.nortatec.app.modules.newcrm.customergroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.CustomerGroup;

import java.util.List;

public class CustomerGroupAdapter extends ArrayAdapter<CustomerGroup> {

	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public CustomerGroupAdapter(Context context, int resource, List<CustomerGroup> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResId = resource;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CustomerGroupViewHolder holder;
		if (convertView == null) {
			holder = new CustomerGroupViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
			convertView.setTag(holder);
		} else {
			holder = (CustomerGroupViewHolder) convertView.getTag();
		}

		CustomerGroup customerGroup = getItem(position);
		if (customerGroup != null) {
			String name = customerGroup.getGroupname();
			if (!TextUtils.isEmpty(name)) {
				holder.nameView.setText(name);
			} else {
				holder.nameView.setText("");
			}
			
			// groupcount arrives as a string; an empty or null value leaves the count line blank.
			String groupcount = customerGroup.getGroupcount();
			if (!TextUtils.isEmpty(groupcount)) {
				int count = 0;
				// Text that does not parse keeps count at 0, so "abc" shows as 0 followed by the
				// member_num string.
				try {
					count = Integer.parseInt(groupcount);
				} catch (Exception e) {
				}
				
				// Counts below 100 show in full, e.g. 42 gives "42" plus member_num; 100 or more
				// shows "99+" plus the member string instead, and a negative value such as -3 also
				// falls in the first branch.
				if (count < 100) {
					holder.createTimeView.setText(count + context.getResources().getString(R.string.member_num));
				} else {
					holder.createTimeView.setText("99+" + context.getResources().getString(R.string.member));
				}
			} else {
				holder.createTimeView.setText("");
			}
		}

		return convertView;
	}

	class CustomerGroupViewHolder {
		private TextView nameView;
		private TextView createTimeView;
	}

}
