/*
 * Binds task feedback rows: each row shows the author's name and avatar, the creation time and the
 * feedback text, with empty text in place of null values. Every call inflates a fresh row and
 * ignores convertView, so a field that is not set keeps the layout's default instead of a previous
 * row's data.
 */
package com.nortatec.app.modules.office.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.personal.UserInfo;
import com.nortatec.app.model.task.TaskFeedback;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * 任务反馈适配器
 */
public class TaskFeedbackAdapter extends ArrayAdapter<TaskFeedback> {

	private Context context;
	private int resourceId;
	private LayoutInflater inflater;
	private AbImageLoader imageLoader = null;

	public TaskFeedbackAdapter(Context context, int resource, List<TaskFeedback> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		// Avatars are capped at 160 by 160, with separate placeholder images for loading, error
		// and an empty URL.
		imageLoader = new AbImageLoader(this.context);
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(resourceId, null);
		RoundAngleImageView avatar = (RoundAngleImageView) view.findViewById(R.id.avatar);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView feedbacktime = (TextView) view.findViewById(R.id.feedbacktime);
		TextView feedback_content = (TextView) view.findViewById(R.id.feedback_content);

		final TaskFeedback task_Feedback = getItem(position);
		// Stays null when the item is null, so the name and avatar below are then left as
		// inflated.
		UserInfo user_info = null;
		if (task_Feedback != null) {
			user_info = task_Feedback.getUser();
			if (null != task_Feedback.getCreatetime()) {
				feedbacktime.setText(task_Feedback.getCreatetime());
			} else {
				feedbacktime.setText("");
			}

			if (null != task_Feedback.getEvent_content()) {
				feedback_content.setText(task_Feedback.getEvent_content());
			} else {
				feedback_content.setText("");
			}
		}
		if (null != user_info) {
			if (null != user_info.getUser_name()) {
				name.setText(user_info.getUser_name());
			} else {
				name.setText("");
			}

			// A null head URL shows the default head icon without calling the loader; a non-null
			// but empty URL is passed to the loader, which shows its empty image.
			if (null != user_info.getUserhead_160()) {
				imageLoader.display(avatar, user_info.getUserhead_160());
			} else {
				avatar.setImageResource(R.drawable.icon_home_head);
			}

		}
		return view;
	}
}
