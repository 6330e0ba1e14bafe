/*
 * Runs the action a user confirmed in a project-detail dialog. It first puts the project's sysid
 * as projectid into the activity's shared request params. Action 0 deletes the project, and
 * actions 1 and 2 update its finish state. The dialog is closed afterwards.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.view.View;

import com.ab.util.AbLogUtil;

class ProjectDetailActionClickListener implements View.OnClickListener {
    final ProjectDetailActivity activity;
    final int action;
    final Dialog dialog;

    ProjectDetailActionClickListener(ProjectDetailActivity pActivity, int pAction, Dialog pDialog) {
        this.activity = pActivity;
        this.action = pAction;
        this.dialog = pDialog;
    }

    @Override
    public void onClick(View view) {
        activity.abRequestParams.put("projectid", activity.project.getSysid());
        switch (action) {
            case 0:
                activity.qkyApplication.httpConfig.qkyDeleteProject(activity.abRequestParams, activity.new ProjectSendHandler(activity.context));
                break;
            // Actions 1 and 2 send the same request, because ProjectDetailItemClickListener
            // already put the matching over value into the shared params before it opened the
            // dialog.
            case 1:
            case 2:
                activity.qkyApplication.httpConfig.qkyUpdateProjectOverState(activity.abRequestParams, activity.new ProjectUpdateHandler(activity.context));
                AbLogUtil.i("ProjectDetail", "" + activity.abRequestParams.getParamString());
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
