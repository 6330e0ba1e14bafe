/*
 * Add-button handler for the group list: it shows a limit toast or opens the group-creation screen
 * for a result.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.content.Intent;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**
 * 添加按钮点击事件监听器
 */
class CreateGroupClickListener implements View.OnClickListener {

    final CustomerGroupListActivity activity;

    CreateGroupClickListener(CustomerGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With 101 displayed groups the toast shows; with 100 the creation screen still opens.
        if (activity.displayedGroups.size() >= 101) {
            AbToastUtil.showToast(activity.context, R.string.group_remind);
        } else {
            Intent intent = new Intent(activity.context, CustomerGroupCreateAcitivty.class);
            activity.startActivityForResult(intent, 0);
        }
    }

}
