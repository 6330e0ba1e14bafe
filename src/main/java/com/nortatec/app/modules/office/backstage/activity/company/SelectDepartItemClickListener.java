/*
 * Item click handler that steps into a department that has children by opening another instance of
 * the same department picker for a result.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.department.BackDepartment;

class SelectDepartItemClickListener implements AdapterView.OnItemClickListener {
	BackSelectDepartActivity activity;
	
	public SelectDepartItemClickListener(BackSelectDepartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BackDepartment department = activity.departAdapter.getItem(position);
		// Only a non-null department whose hasson is "1" opens the next level, passing it as
		// depart along with the current parentDepartId under request code 1; taps on departments
		// without children do nothing here.
		if (department != null
				&& "1".equals(department.getHasson())) {
			Intent intent = new Intent(activity.activityContext, BackSelectDepartActivity.class);
			intent.putExtra("depart", department);
			intent.putExtra("departid", activity.parentDepartId);
			activity.startActivityForResult(intent, 1);
		}
	}
}
