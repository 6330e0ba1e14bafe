/*
 * Handler for the general importance choice. It applies the general style, sets level to "1" and
 * calls updateTask(). It then logs abRequestParams as they stand after that call and closes the
 * dialog.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

import com.ab.util.AbLogUtil;

class TaskDetailImportanceLowListener implements View.OnClickListener {
	final TaskDetailActivity activity;
	final Dialog dialog;
	
	TaskDetailImportanceLowListener(TaskDetailActivity ac, Dialog dialog){
		this.activity = ac;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        activity.setGeneralLevelStyle();

        activity.level = "1";
        activity.updateTask();
        // level_general
        AbLogUtil.i(activity.activity, "update level_general params = " + activity.abRequestParams.getParamString());
        dialog.dismiss();
    }
}
