/*
 * Opens TaskDetailActivity for a tapped row of MeetingTaskFragment's list. It takes the task from
 * the fragment's adapter by position and passes it, along with its user's sysid, as extras.
 */
package com.nortatec.app.modules.office.meeting.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

class MeetingTaskItemClickListener implements AdapterView.OnItemClickListener {
	private final MeetingTaskFragment taskFragment;

	MeetingTaskItemClickListener(MeetingTaskFragment fragment) {
		taskFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Task tempTask = taskFragment.adapter.getItem(position);
		Intent intent = new Intent(taskFragment.context, TaskDetailActivity.class);
		// Passing the Task as an extra requires Task to be Serializable or Parcelable, since
		// putExtra only takes those object types.
		intent.putExtra("temptask", tempTask);
		intent.putExtra("sisid", tempTask.getUser().getSysid());
		taskFragment.context.startActivity(intent);
	}
}
