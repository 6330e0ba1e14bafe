/*
 * Binds CalendarGroup items to rows of the item_calendar_group_list layout, showing each group's
 * name and a member-count label, with rows reused through a ViewHolder kept in the row tag.
 */
package com.nortatec.app.modules.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.calendar.CalendarGroup;

import java.util.List;

/**
 * 日历部门适配器
 * 
 */
public class CalendarGroupAdapter extends ArrayAdapter<CalendarGroup> {
	private LayoutInflater inflater;// 布局填充器
	private Context context;// 上下文

	public CalendarGroupAdapter(Context context, int resource, List<CalendarGroup> objects) {
		super(context, resource, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Inflates only when no recycled view is given, otherwise takes the ViewHolder from the tag;
	 * both text fields are written on every call, so a reused row drops the old values.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_calendar_group_list, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_create_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalendarGroup group = getItem(position);
		if (group != null) {
			// 部门名称
			String name = group.getGroupname();
			if (!TextUtils.isEmpty(name)) {
				holder.nameView.setText(name);
			} else {
				holder.nameView.setText("");
				// setFlags(0) replaces every paint flag on the name view, and this happens only
				// when the name is empty.
				holder.nameView.getPaint().setFlags(0);
			}
			// 部门人数
			String userNum = group.getUsernum();
			int count = 0;
			if (!TextUtils.isEmpty(userNum)) {
				// A value that does not parse leaves count at 0, so for example "abc" shows as 0
				// followed by member_num.
				try {
					count = Integer.parseInt(userNum);
				} catch (Exception e) {
				}
				// Counts of 100 or more are capped: "150" shows as 99+ followed by the member
				// string, while "42" shows as 42 followed by member_num.
				if (count < 100) {
					userNum = count + context.getResources().getString(R.string.member_num);
				} else {
					userNum = "99+" + context.getResources().getString(R.string.member);
				}
				holder.countView.setText(userNum);
			} else {
				holder.countView.setText("");
			}
		}

		return convertView;
	}

	class ViewHolder {
		private TextView nameView;// 部门名称
		private TextView countView;// 部门人数
	}
}
