/*
 * Binds CalendarRemark items to rows of a caller-supplied layout for the memo, calendar and task
 * list pages, reusing rows through a ViewHolder kept in the row tag. Each row shows the duty title
 * styled by its finish state, a type label, a creation-time line and, when the group flag is set,
 * an owner line. The layout passed to the constructor must contain tv_wait_to_do, tv_type,
 * tv_create_time and tv_belong, because getView calls methods on all four views.
 */
package com.nortatec.app.modules.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.List;

/**
 * 备忘、日历、任务页面列表适配器
 * 
 */
public class CalendarListAdapter extends ArrayAdapter<CalendarRemark> {
	private LayoutInflater inflater;// 布局填充器
	private Context context;// 上下文
	/**
	 * Unlike the fixed-layout calendar adapters, rows are inflated from the resource id passed to
	 * the constructor.
	 */
	private int layoutId;// 布局id
	private Resources resources;// 资源管理器
	/**
	 * Read on each getView call; it decides whether the owner line is shown or set to GONE.
	 */
	private boolean group = false;// 是否显示所属人

	public CalendarListAdapter(Context context, int resource, List<CalendarRemark> objects) {
		super(context, resource, objects);
		this.context = context;
		resources = this.context.getResources();
		layoutId = resource;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * A row view is built only when none is recycled; otherwise the ViewHolder comes from the tag.
	 * The title's paint flags and color and every text field are set on each call, so a reused row
	 * never keeps the strike-through or gray text of an earlier item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutId, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_wait_to_do);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.belongView = (TextView) convertView.findViewById(R.id.tv_belong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalendarRemark calendarRemark = getItem(position);
		if (calendarRemark != null) {
			String type = calendarRemark.getIsfinish();
			holder.titleView.getPaint().setAntiAlias(true);
			// 根据任务和备忘属性确定当前显示类型，是完成还是未完成
			if (!TextUtils.isEmpty(type)) {
				// Finish state "2" gets strike-through plus anti-aliasing in gray; state "1", any
				// other value and an empty value all get plain black text with the paint flags set
				// to 0.
				if ("1".equals(type)) {
					holder.titleView.getPaint().setFlags(0);
					holder.titleView.setTextColor(resources.getColor(R.color.text_color_home_black));
				} else if ("2".equals(type)) {
					holder.titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					holder.titleView.setTextColor(resources.getColor(R.color.text_color_apply_gray));
				} else {
					holder.titleView.getPaint().setFlags(0);
					holder.titleView.setTextColor(resources.getColor(R.color.text_color_home_black));
				}
			} else {
				holder.titleView.getPaint().setFlags(0);
				holder.titleView.setTextColor(resources.getColor(R.color.text_color_home_black));
			}
			// 备忘、任务、日历内容
			String content = calendarRemark.getDuty_title();
			if (!TextUtils.isEmpty(content)) {
				holder.titleView.setText(content);
			} else {
				holder.titleView.setText("");
			}
			// 备忘、任务、日历类型
			type = calendarRemark.getType();
			if (!TextUtils.isEmpty(type)) {
				// Codes "1" to "4" map to the task, calendar, memo and return_plan strings; any
				// other or empty code leaves the type label blank.
				if ("1".equals(type)) {
					holder.typeView.setText(context.getResources().getString(R.string.task));// 任务
				} else if ("2".equals(type)) {
					holder.typeView.setText(context.getResources().getString(R.string.calendar));// 日历
				} else if ("3".equals(type)) {
					holder.typeView.setText(context.getResources().getString(R.string.memo));// 备忘
				} else if ("4".equals(type)) {
					holder.typeView.setText(context.getResources().getString(R.string.return_plan));// 回访
				} else {
					holder.typeView.setText("");
				}
			} else {
				holder.typeView.setText("");
			}
			// 备忘、任务、日历创建时间
			content = calendarRemark.getCreatetime();
			if (!TextUtils.isEmpty(content)) {
				// The raw creation time is formatted by NortatecDateUtil.newFormatDate and
				// appended to the new_chance_create_time label; with no time, the label is shown
				// on its own.
				holder.createTimeView.setText(context.getResources().getString(R.string.new_chance_create_time) + NortatecDateUtil.newFormatDate(context, content));// 显示创建时间
			} else {
				holder.createTimeView.setText(context.getResources().getString(R.string.new_chance_create_time));// 显示创建时间
			}
			// content is assigned in both branches below, so the creation-time string held just
			// before is never shown as the owner name.
			if (group) {
				holder.belongView.setVisibility(View.VISIBLE);
				if (calendarRemark.getUser() != null) {
					content = calendarRemark.getUser().getUser_name();
				} else {
					content = "";
				}
				if (!TextUtils.isEmpty(content)) {
					holder.belongView.setText(resources.getString(R.string.belongs) + content);
				} else {
					holder.belongView.setText(resources.getString(R.string.belongs));
				}
			} else {
				holder.belongView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView titleView;
		private TextView typeView;
		private TextView createTimeView;
		private TextView belongView;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
}
