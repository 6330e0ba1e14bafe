/*
 * Closes the single-department picker as soon as a row is tapped, returning that row's
 * SuperDepartMent as the "member" extra.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.department.SuperDepartMent;

/**
 *单选部门
 */
class DepartMentSingleItemClickListener implements AdapterView.OnItemClickListener {
    final DepartMentSingleActivity activity;
    DepartMentSingleItemClickListener(DepartMentSingleActivity departMentSingleActivity)
    {
        activity=departMentSingleActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                            long arg3) {
        {
            // There is no confirm step: one tap both chooses the department and closes the screen
            // with RESULT_OK.
            SuperDepartMent member = activity.departmentAdapter.getItem(pos);

                Intent returnData = new Intent();
                returnData.putExtra(
                        "member", member);
                activity.setResult(Activity.RESULT_OK, returnData);
                activity.finish();


        }
    }
}
