/*
 * Prepares the request for the tapped task and then opens it. It fills the activity's taskParams
 * with "over" from the task's finish state and "dutyid" from its sysid, then calls openTask.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.task.Task;

class CustomerCurrentTaskItemClickListener implements AdapterView.OnItemClickListener {
    private final CustomerCurrentTaskActivity activity;

    CustomerCurrentTaskItemClickListener(CustomerCurrentTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Task task = activity.taskAdapter.getItem(position);
        // An isfinish of "2" maps to over "1"; any other value, including null, maps to "0".
        if ("2".equals(task.getIsfinish())) {
            activity.taskParams.put("over", "1");
        } else {
            activity.taskParams.put("over", "0");
        }
        activity.taskParams.put("dutyid", task.getSysid());
        // The parameters are set before openTask, so that call sees them.
        activity.openTask(task);
    }
}
