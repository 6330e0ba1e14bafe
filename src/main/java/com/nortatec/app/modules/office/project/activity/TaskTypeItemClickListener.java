/*
 * Returns the tapped task type to the calling screen. It marks the row as selected, redraws the
 * list, sets RESULT_OK with the type in the "type" extra and finishes.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.task.TaskType;

class TaskTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ProjectSelectTaskTypeActivity activity;

    TaskTypeItemClickListener(ProjectSelectTaskTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskType taskType = activity.adapter.getItem(position);
        activity.adapter.setSelectItem(position);
        activity.adapter.notifyDataSetInvalidated();

        // 回传选择的类型
        Intent it = new Intent();
        // TaskType has to be a type that putExtra accepts, such as Serializable or Parcelable, for
        // the caller to read it back.
        it.putExtra("type", taskType);
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
    }
}
