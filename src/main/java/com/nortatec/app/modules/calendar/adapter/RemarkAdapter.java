/*
 * Binds CalendarRemark items to rows of the item_remark_list layout, reusing rows through a
 * ViewHolder kept in the row tag. Each row shows the duty title, styled by the remark's finish
 * state, and a creation-time line.
 */
package com.nortatec.app.modules.calendar.adapter;

import android.annotation.SuppressLint;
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
 * 日历、备忘数据适配器
 * 
 */
public class RemarkAdapter extends ArrayAdapter<CalendarRemark> {
	private LayoutInflater inflater;// 布局填充器
	private Context context;// 上下文
	private Resources resources;// 资源管理器

	public RemarkAdapter(Context context, int resource, List<CalendarRemark> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resources = this.context.getResources();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Inflates only when no recycled view is given. The content view's text, color and paint flags
	 * are set in every branch, so a reused row does not keep an earlier item's strike-through or
	 * color.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_remark_list, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalendarRemark remark = getItem(position);
		if (remark != null) {
			String content = remark.getDuty_title();
			String isfinish = remark.getIsfinish();
			// Only a non-empty title gets finish-state styling; an empty title always gets gray
			// text with the paint flags set to 0.
			if (!TextUtils.isEmpty(content)) {
				holder.contentView.getPaint().setAntiAlias(true);
				holder.contentView.setText(content);
				if (!TextUtils.isEmpty(isfinish)) {
					// State "1" is the only black case; state "2" adds strike-through in gray, and
					// any other or empty state is gray without strike-through, whereas
					// CalendarListAdapter shows those in black.
					if ("1".equals(isfinish)) {
						holder.contentView.getPaint().setFlags(0);
						holder.contentView.setTextColor(resources.getColor(R.color.text_color_home_black));
					} else if ("2".equals(isfinish)) {
						holder.contentView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						holder.contentView.setTextColor(resources.getColor(R.color.text_color_apply_gray));
					} else {
						holder.contentView.getPaint().setFlags(0);
						holder.contentView.setTextColor(resources.getColor(R.color.text_color_apply_gray));
					}
				} else {
					holder.contentView.getPaint().setFlags(0);
					holder.contentView.setTextColor(resources.getColor(R.color.text_color_apply_gray));
				}
			} else {
				holder.contentView.setText("");
				holder.contentView.setTextColor(resources.getColor(R.color.text_color_apply_gray));
				holder.contentView.getPaint().setFlags(0);
			}
			content = remark.getCreatetime();
			if (!TextUtils.isEmpty(content)) {
				// The label here comes from calendar_create_time, with the time formatted by
				// NortatecDateUtil.newFormatDate appended to it.
				content = context.getResources().getString(R.string.calendar_create_time) + NortatecDateUtil.newFormatDate(context, content);
				holder.createTimeView.setText(content);// 显示创建时间
			} else {
				// Without a creation time, only the calendar_create_time label is shown.
				holder.createTimeView.setText("" + context.getResources().getString(R.string.calendar_create_time));// 显示创建时间
			}
		}

		return convertView;
	}

	class ViewHolder {
		private TextView contentView;
		private TextView createTimeView;
	}
}
