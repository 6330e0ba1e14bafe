/*
 * Starts BackDepartmentEditActivlty with the chosen department attached as the "depart" extra. It
 * then closes the dialog the edit action came from.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.department.BackDepartment;

class EditDepartmentClickListener implements View.OnClickListener {

	final BackCompanyMessageActivity activity;
	final BackDepartment department;
	final Dialog dialog;
	EditDepartmentClickListener(BackCompanyMessageActivity activity,BackDepartment department,Dialog dialog){
		this.activity = activity;
		this.department = department;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(activity.context,
				BackDepartmentEditActivlty.class);
		mIntent.putExtra("depart", department);
		activity.startActivity(mIntent);
		// The dialog is dismissed after startActivity, so it closes as the edit screen opens.
		dialog.dismiss();
	}

}
