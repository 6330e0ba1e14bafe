/*
 * Handles the delete choice in a department dialog. When a department is present, it puts the
 * department's sysid into the activity's request params as "departid". It then calls
 * qkyBackDeleteDepart, and a StatusChangeHandler tagged "delete" handles the reply.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.department.BackDepartment;

class DeleteDepartmentClickListener implements View.OnClickListener{

	final BackCompanyMessageActivity activity;
	final BackDepartment department;
	final Dialog dialog;
	DeleteDepartmentClickListener(BackCompanyMessageActivity activity,BackDepartment department,Dialog dialog){
		this.activity = activity;
		this.department = department;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// A null department sends no request, but the dialog is still closed below.
		if (department != null) {
			// 提交到服务器删除
			activity.abRequestParams.put("departid", department.getSysid());
			activity.qkyApplication.httpConfig.qkyBackDeleteDepart(
					activity.abRequestParams,
					activity.new StatusChangeHandler(activity.context,"delete"));
		}
		dialog.dismiss();
	}

}
