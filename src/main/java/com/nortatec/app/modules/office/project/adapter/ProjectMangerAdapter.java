/*
 * Fills a list of projects, one inflated row per Project, reusing recycled rows through an
 * ItemHolder kept in the view's tag. Each bind sets the title, a two-character short name, a
 * coloured logo picked from the project's sysid, the description and a high or low importance
 * icon. Taps on that icon are passed, with the row position, to the listener given through
 * setLevelChangeListener.
 */
package com.nortatec.app.modules.office.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.projectmanger.Project;

import java.util.List;

public class ProjectMangerAdapter extends ArrayAdapter<Project> {
	
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	
	/**
	 * Read by LevelClickListener when a label is tapped; it may stay null, and taps are then
	 * ignored.
	 */
	OnLevelClickListener levelChangeListener;
	
	/**
	 * Five logo backgrounds; getView picks one as sysid modulo 5.
	 */
	private int[] logoResIds = {
			R.drawable.bg_project_cheng,
			R.drawable.bg_project_hong,
			R.drawable.bg_project_lan,
			R.drawable.bg_project_lv,
			R.drawable.bg_project_zi
	};
	
	public ProjectMangerAdapter(Context context, int textViewResourceId, List<Project> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.layoutResId = textViewResourceId;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder viewHolder;
		// A new row has its child views looked up once and kept in the tag; recycled rows reuse
		// them.
		if (convertView == null) {
			viewHolder = new ItemHolder();
			convertView = inflater.inflate(layoutResId, null);
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.project_logo);
			viewHolder.importantLabelView = (ImageView) convertView.findViewById(R.id.project_important_label);
			viewHolder.titleView =  (TextView) convertView.findViewById(R.id.name);
			viewHolder.descView = (TextView) convertView.findViewById(R.id.des);
			viewHolder.shortNameView = (TextView) convertView.findViewById(R.id.tv_project_short_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemHolder) convertView.getTag();
		}
		final Project project = getItem(position);
		if (project != null) {
			//项目名称
			String title = project.getProject_title();
			if (!TextUtils.isEmpty(title)) {
				viewHolder.titleView.setText(title);
				// Only the first two characters become the short name, e.g. "Alpha" shows "Al"; a
				// title of one or two characters is shown whole.
				if (title.length() > 2) {
					title = title.substring(0,2);
					viewHolder.shortNameView.setText(title);
				} else {
					viewHolder.shortNameView.setText(title);
				}
			} else {
				viewHolder.titleView.setText("");
				viewHolder.shortNameView.setText("");
			}
			
			// If sysid does not parse as a long, the logo index stays 0 and the first background
			// is used.
			long pin = 0L;
			try {
				pin = Long.parseLong(project.getSysid());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			// Example: sysid "17" gives 17 % 5 = 2, the third background.
			int lpos = (int) (pin % 5);
			viewHolder.logoView.setImageResource(logoResIds[lpos]);
			
			String desc = project.getProjectdesc();
			if (!TextUtils.isEmpty(desc)) {
				viewHolder.descView.setText(desc);
			} else {
				viewHolder.descView.setText("");
			}
			
			//项目重要程度
			String priority = project.getLevel();
			// Only level "1" shows the high icon; any other value, null included, shows the low
			// one.
			if ("1".equals(priority)) {
				viewHolder.importantLabelView.setImageResource(R.drawable.icon_project_import_level_high);
			} else {
				viewHolder.importantLabelView.setImageResource(R.drawable.icon_project_import_level_low);
			}
			
			// A new listener is set on every bind, so a recycled row reports its current position,
			// not the one it had before.
			viewHolder.importantLabelView.setOnClickListener(new LevelClickListener(this, position));
			
		}
		return convertView;
	}
	
	public void setLevelChangeListener(OnLevelClickListener listener) {
		this.levelChangeListener = listener;
	}
	
	public static interface OnLevelClickListener {
		void onLevelClick(int position);
	}
	
	class ItemHolder {
		private ImageView logoView;
		private ImageView importantLabelView;
		private TextView titleView;
		private TextView descView;
		private TextView shortNameView;
	}

}
