/*
 * Handler for the highest importance choice. It applies the emergent style, sets level to "3" and
 * calls updateTask(). It then logs abRequestParams as they stand after that call and closes the
 * dialog.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.view.View;

import com.ab.util.AbLogUtil;

class TaskDetailImportanceHighListener implements View.OnClickListener {
	final TaskDetailActivity activity;
	final Dialog dialog;
	TaskDetailImportanceHighListener(TaskDetailActivity ac, Dialog dialog){
		this.activity = ac;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        activity.setEmergentLevelStyle();
        activity.level = "3";
        activity.updateTask();
        // level_importance
        AbLogUtil.i(activity.activity, "update level_importance params = " + activity.abRequestParams.getParamString());
        dialog.dismiss();
    }
}
