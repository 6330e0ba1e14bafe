/*
 * Click handler that asks the server to delete the given custom type, sending its sysid as
 * autotypeid, and then closes the dialog.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.nortatec.app.model.back.CustomType;

class DeleteCustomTypeListener implements View.OnClickListener {
	BackSelectIndustryActivity activity;
	CustomType customType;
	Dialog dialog;
	
	public DeleteCustomTypeListener(BackSelectIndustryActivity activity, CustomType customType, Dialog dialog) {
		this.activity = activity;
		this.customType = customType;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A null type skips the request, but the dialog still closes; the reply goes to
		// AddTypeCallback with the "disable" tag.
		if (customType != null) {
			activity.abRequestParams.put("autotypeid", customType.getSysid());
			Log.i("devtag", "公司设置--删除自定义类型 = " + activity.abRequestParams.getParamString());
			activity.qkyApplication.httpConfig.qkyBackDeleteCustomType(activity.abRequestParams, activity.new AddTypeCallback(activity.context, "disable"));
		}
		dialog.dismiss();
	}
}
