/*
 * Handles a choice in the office main-menu pop-up. Position 0 opens DynamicCreateActivity for a
 * result with request code 1, position 1 shows the fragment's dialog, position 2 shows its apply
 * dialog and position 3 opens CreateTaskActivity. The pop-up is dismissed for every position.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.office.space.activity.DynamicCreateActivity;
import com.nortatec.app.modules.office.task.activity.CreateTaskActivity;

/**
 * 办公主界面菜单项点击回调
 */
class OfficeMenuItemClickListener implements AdapterView.OnItemClickListener {

    final OfficeFragment fragment;

    OfficeMenuItemClickListener(OfficeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
            case 0:
                Intent intentDynamic = new Intent(fragment.context, DynamicCreateActivity.class);
                // Only this entry waits for a result; the task screen below is started without
                // one.
                fragment.startActivityForResult(intentDynamic, 1);
                break;
            case 1:
                fragment.showDialog();
                break;
            case 2:
                fragment.showApplyDialog();
                break;
            case 3:
                Intent intentTask = new Intent(fragment.context, CreateTaskActivity.class);
                fragment.startActivity(intentTask);
                break;

            default:
                break;
        }

        fragment.dismissTitlePopup();
    }
}
