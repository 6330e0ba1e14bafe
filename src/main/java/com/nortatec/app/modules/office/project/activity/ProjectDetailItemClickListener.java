/*
 * Handles taps on the project-detail popup by position: 0 opens task types, 1 opens
 * ProjectCreateActivity with the project for editing under request code 1, 2 asks to confirm
 * deletion, and 3 asks to confirm a change to the finish state. The popup is dismissed after every
 * tap, including positions that match no case.
 */
package com.nortatec.app.modules.office.project.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProjectDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ProjectDetailActivity activity;

    ProjectDetailItemClickListener(ProjectDetailActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.openTaskTypes();
                break;
            case 1:
                Intent intent = new Intent(activity.context, ProjectCreateActivity.class);
                intent.putExtra("project", activity.project);
                activity.startActivityForResult(intent, 1);
                break;
            case 2:
                activity.showConfirmDialog(0);
                break;
            case 3:
                String isOver = activity.project.getIsfinish();
                // An isfinish of "1" sends over=0 with dialog action 1; any other value, null
                // included, sends over=1 with action 2.
                if ("1".equals(isOver)) {
                    activity.abRequestParams.put("over", "0");
                    activity.showConfirmDialog(1);
                } else {
                    activity.abRequestParams.put("over", "1");
                    activity.showConfirmDialog(2);
                }
                break;
        }
        activity.dismissPopup();
    }
}
