/*
 * Binds CalendarRemark items to rows of the item_calendar_list layout and reuses rows through a
 * ViewHolder kept in each row's tag. Each row shows the remark's title, its duty title, and a type
 * label picked from the type code. When the group flag is set, the row also shows an owner line
 * made from the belongs string and the user name. The group flag and the selected date are set
 * from outside, but getView reads only the group flag, so rows already drawn change only when they
 * are bound again.
 */
package com.nortatec.app.modules.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.calendar.CalendarRemark;

import java.util.List;

/**
 * 日历数据适配器
 * 
 */
public class CalendarAdapter extends ArrayAdapter<CalendarRemark> {
	private LayoutInflater inflater;// 布局填充器
	private Context context;// 上下文
	private Resources resources;// 资源管理器
	/**
	 * Stored and returned as given; nothing in this adapter reads it when building rows.
	 */
	private String selectData;// 选择的日期
	/**
	 * Read on each getView call, so it has to be set before rows are bound to affect them.
	 */
	private boolean group = false;// 是否显示所属人条目

	public CalendarAdapter(Context context, int resource, List<CalendarRemark> objects) {
		super(context, resource, objects);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
	}

	public String getSelectData() {
		return selectData;
	}

	/**
	 * A new row is inflated only when no recycled view is passed; a recycled row carries its
	 * ViewHolder in its tag, so the four findViewById lookups run once per row view. Every text
	 * field is written on each call, with empty text in the fallback branches, because a reused
	 * row would otherwise keep the previous item's text. If getItem returns null, the row comes
	 * back unchanged.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_calendar_list, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_end);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.belongView = (TextView) convertView.findViewById(R.id.tv_belong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalendarRemark remark = getItem(position);
		if (remark != null) {
			String content = remark.getTitle();
			if (!TextUtils.isEmpty(content)) {
				// The title goes into the view looked up as tv_time, and the duty title into
				// tv_content.
				holder.timeView.setText(content);
			} else {
				holder.timeView.setText("");
			}
			content = remark.getDuty_title();
			if (!TextUtils.isEmpty(content)) {
				holder.contentView.setText(content);
			} else {
				holder.contentView.setText("");
			}

			if (group) {// 显示所属人名称
				holder.belongView.setVisibility(View.VISIBLE);
				// Reset first so that a null user gives an empty name and the label falls back to
				// the bare belongs string.
				content = "";
				if (remark.getUser() != null) {
					content = remark.getUser().getUser_name();
				}
				if (!TextUtils.isEmpty(content)) {
					holder.belongView.setText(resources.getString(R.string.belongs) + content);
				} else {
					holder.belongView.setText(resources.getString(R.string.belongs));
				}
			} else {
				holder.belongView.setVisibility(View.GONE);
			}

			content = remark.getType();
			if (!TextUtils.isEmpty(content)) {
				// Codes "1" to "4" map to the task, calendar, memo and return_plan strings; any
				// other code, for example "5", leaves the type label blank.
				if ("1".equals(content)) {
					holder.typeView.setText(context.getResources().getString(R.string.task));// 任务
				} else if ("2".equals(content)) {
					holder.typeView.setText(context.getResources().getString(R.string.calendar));// 日程
				} else if ("3".equals(content)) {
					holder.typeView.setText(context.getResources().getString(R.string.memo));// 备忘
				} else if ("4".equals(content)) {
					holder.typeView.setText(context.getResources().getString(R.string.return_plan));// 回访
				} else {
					holder.typeView.setText("");
				}
			} else {
				holder.typeView.setText("");
			}
		}

		return convertView;
	}

	class ViewHolder {
		private TextView contentView;
		private TextView typeView;
		private TextView timeView;
		private TextView belongView;// 所属人名称
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public void setSelectData(String selectData) {
		this.selectData = selectData;
	}
}
