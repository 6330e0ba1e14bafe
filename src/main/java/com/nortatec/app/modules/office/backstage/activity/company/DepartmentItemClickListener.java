/*
 * When a department row is tapped, the department at that position in the activity's
 * departmentAdapter is put into an Intent as the "depart" extra. A new BackCompanyMessageActivity
 * is then started for that department.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.department.BackDepartment;

/**
 * 部门条目单击事件
 * 
 *
 */
class DepartmentItemClickListener implements AdapterView.OnItemClickListener {

	final BackCompanyMessageActivity activity;
	DepartmentItemClickListener(BackCompanyMessageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes departmentAdapter directly, so this listener belongs on the
		// department list only.
		BackDepartment department = activity.departmentAdapter
				.getItem(position);

		Intent mIntent = new Intent(activity.context,
				BackCompanyMessageActivity.class);
		mIntent.putExtra("depart", department);
		activity.startActivity(mIntent);
	}	
}
