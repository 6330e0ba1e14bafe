/*
 * Confirm handler for the delete dialog: it sends the delete-group request with the detail
 * activity's shared abRequestParams, then closes the dialog.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 确认删除对话框中删除按钮事件监听器
 */
class DeleteGroupClickListener implements View.OnClickListener {

    final CustomerGroupDetailActivity activity;
    final Dialog dialog;

    DeleteGroupClickListener(CustomerGroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The rename listener builds the same callback type with 0 in place of 1.
        activity.qkyApplication.httpConfig.qkDeleteCustomerGroup(activity.abRequestParams,
                activity.new GroupActionCallback(activity.context, 1));
        dialog.dismiss();
    }

}
