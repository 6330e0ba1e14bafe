/*
 * Long-press handler for department rows. It takes the department at the pressed position from
 * departmentAdapter and passes it to the activity's showDepartmentDialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.department.BackDepartment;

/**
 * 部门条目长按事件
 * 
 *
 */
class DepartmentItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final BackCompanyMessageActivity activity;
	DepartmentItemLongClickListener(BackCompanyMessageActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		BackDepartment department = activity.departmentAdapter
				.getItem(position);
		activity.showDepartmentDialog(department);
		// Returning true consumes the long press, so the row's tap handler does not also fire.
		return true;
	}

}
