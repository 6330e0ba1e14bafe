/*
 * Opens the multi-select member picker for a result. Because it uses startActivityForResult with
 * request code 0, the choice is delivered to the group list activity's onActivityResult under that
 * code.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.common.activity.MultiSelectMemberByDepartActivity;

class GroupListAddMemberClickListener implements View.OnClickListener {
    final CalendarGroupListActivity activity;

    GroupListAddMemberClickListener(CalendarGroupListActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, MultiSelectMemberByDepartActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
