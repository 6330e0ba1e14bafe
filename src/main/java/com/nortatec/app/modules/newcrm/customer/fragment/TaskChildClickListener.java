/*
 * Handles a tap on a task under a stage. It sets over and dutyid in the fragment's params map from
 * that task, then asks the fragment to finish it.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.nortatec.app.model.task.Task;

/**
 * 任务列表item点击后处理事件
 */
class TaskChildClickListener implements ExpandableListView.OnChildClickListener {
    final CrmChanceStageTaskFragment fragment;

    TaskChildClickListener(final CrmChanceStageTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Task child = fragment.stageAdapter.getChild(groupPosition, childPosition);
        // An isfinish of "2" sends over "1"; any other value, including null, sends over "0".
        if("2".equals(child.getIsfinish())){
            fragment.params.put("over", "1");
        }else{
            fragment.params.put("over", "0");
        }
        // These keys stay in the shared params map after the call.
        fragment.params.put("dutyid", child.getSysid());
        fragment.finishTask(child);
        // Returning true marks the click as consumed here.
        return true;
    }
}
