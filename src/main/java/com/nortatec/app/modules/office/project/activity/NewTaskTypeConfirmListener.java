/*
 * Confirm button of the new task type dialog. It reads the typed name into the activity's
 * typeLabel, appends a TaskType with that name, saves the list through saveTaskTypes and closes
 * the dialog.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.nortatec.app.model.task.TaskType;

class NewTaskTypeConfirmListener implements View.OnClickListener {
    final ProjectSelectTaskTypeActivity activity;
    final EditText editText;
    final Dialog dialog;

    NewTaskTypeConfirmListener(ProjectSelectTaskTypeActivity activity, EditText editText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is taken as typed with no trim or empty check, so an empty field adds a type
        // with an empty name.
        activity.typeLabel = editText.getText().toString();
        // 计入任务列表
        TaskType newType = new TaskType();
        newType.setSysid("0");
        newType.setTypename(activity.typeLabel);
        activity.taskTypes.add(newType);

        // The list is saved before the dialog is dismissed, so the dialog stays open until
        // saveTaskTypes returns.
        activity.saveTaskTypes();
        // 关闭弹出框
        dialog.dismiss();
    }
}
