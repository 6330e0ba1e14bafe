/*
 * Fills a task list, one row per Task, reusing recycled rows through a TaskHolder kept in the
 * view's tag. Each bind shows the task title, an "MM-dd" end date, the responsible user, the task
 * type name and a finished or unfinished marker. A section header appears on the first row and on
 * each row whose finish state differs from the row above. Taps on the avatar area go, with the row
 * position, to the listener set through setOnFinishClickListener.
 */
package com.nortatec.app.modules.office.project.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.model.task.TaskType;

import java.util.List;

public class ProjectTaskAdapter extends ArrayAdapter<Task> {
	
	private int layoutResId;
	private Context context;
	private LayoutInflater inflater;
	private AbImageLoader imageLoader = null;
	private Resources resources = null;
	
	/**
	 * Read by FinishClickListener on each tap; null means taps are ignored.
	 */
	OnFinishClickListener finishClickListener;
	
	public ProjectTaskAdapter(Context context, int textViewResourceId, List<Task> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId;
		this.context = context;
		resources = context.getResources();
		inflater = LayoutInflater.from(this.context);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskHolder taskHolder;
		if (convertView == null) {
			taskHolder = new TaskHolder();
			convertView = inflater.inflate(layoutResId, null);
			taskHolder.avatarContainer = (LinearLayout) convertView.findViewById(R.id.ll_avatar);
			taskHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			taskHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			taskHolder.descriptionView = (TextView) convertView.findViewById(R.id.description);
			taskHolder.importanceView = (TextView) convertView.findViewById(R.id.importance);
			taskHolder.headerView = (TextView) convertView.findViewById(R.id.header);
			taskHolder.timeView = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(taskHolder);
		} else {
			taskHolder = (TaskHolder) convertView.getTag();
		}
		
		Task task = getItem(position);
		if (task != null) {
			//描述
			String description = task.getDuty_title();
			if (description != null) {
				taskHolder.descriptionView.setText(description);
			} else {
				taskHolder.descriptionView.setText("");
			}
			
			//截止日期
			String date = task.getEndtime();
			try {
				// Takes characters 5 to 9, which for a "yyyy-MM-dd..." end time is "MM-dd". A null
				// or shorter string throws. That is logged, and the time text is cleared for that
				// bind.
				String month = date.substring(5, 10);
				taskHolder.timeView.setText(month);
			} catch (Exception e) {
				e.printStackTrace();
				taskHolder.timeView.setText("");
			}
			
			//负责人
			if (task.getResponseuser() != null && !TextUtils.isEmpty(task.getResponseuser().getUser_name())) {
				// The user name is put into the task_list_director format string; a missing user
				// or empty name clears the text.
				taskHolder.nameView.setText(String.format(resources.getString(R.string.task_list_director), task.getResponseuser().getUser_name()));
			} else {
				taskHolder.nameView.setText("");
			}
			
			//重要程度（任务类型）
			TaskType type = task.getDutytype();
			if (type != null && !TextUtils.isEmpty(type.getTypename())) {
				taskHolder.importanceView.setText(type.getTypename());
			} else {
				// A missing type or empty type name shows the default type string instead.
				taskHolder.importanceView.setText(R.string.project_default_task_type);
			}
			
			String state = task.getIsfinish();
			// Only state "2" counts as finished; any other value, null included, shows the
			// unselected marker.
			if ("2".equals(state)) {
				taskHolder.avatarView.setImageResource(R.drawable.icon_selected_label);
			} else {
				taskHolder.avatarView.setImageResource(R.drawable.icon_unselected_label);
			}
			
			// The header shows at position 0 and wherever the state differs from the previous
			// row's; example: states "1","1","2" give headers on rows 0 and 2. A null state hides
			// the header on any row but the first.
			if (position != 0 && (state == null || state.equals(getItem(position - 1).getIsfinish()))) {
				taskHolder.headerView.setVisibility(View.GONE);
			} else {
				taskHolder.headerView.setVisibility(View.VISIBLE);
				if ("2".equals(state)) {
					taskHolder.headerView.setText(R.string.task_finish);
				} else {
					taskHolder.headerView.setText(R.string.task_unfinish);
				}
			}
			
			// The listener is replaced on every bind, so a recycled row reports its current
			// position.
			taskHolder.avatarContainer.setOnClickListener(new FinishClickListener(this, position));
			
		}
		return convertView;
	}
	
	
	public void setOnFinishClickListener(OnFinishClickListener listener) {
		this.finishClickListener = listener;
	}
	

	class TaskHolder {
		private LinearLayout avatarContainer;
		private ImageView avatarView;
		private TextView nameView;
    	private TextView descriptionView;
    	private TextView importanceView;
    	private TextView headerView;
    	private TextView timeView;
	}
	
	public static interface OnFinishClickListener {
		void onFinishClick(int position);
	}

}
