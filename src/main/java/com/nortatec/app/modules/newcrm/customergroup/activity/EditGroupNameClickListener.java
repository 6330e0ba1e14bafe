/*
 * Confirm handler for the rename dialog: it checks the typed name, then sends the rename request
 * and closes the dialog.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**
 * 编辑对话框中确认按钮点击监听器
 */
class EditGroupNameClickListener implements View.OnClickListener {

    final CustomerGroupDetailActivity activity;
    final EditText nameEdit;
    final Dialog dialog;

    EditGroupNameClickListener(CustomerGroupDetailActivity activity,
                               EditText nameEdit, Dialog dialog) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The trimmed text is stored on the activity before the check, so a blank attempt still
        // overwrites newGroupName with an empty string.
        activity.newGroupName = nameEdit.getText().toString().trim();
        // Input of only spaces trims to empty, shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(activity.newGroupName)) {
            AbToastUtil.showToast(activity.context, R.string.group_name_null);
        } else {
            activity.abRequestParams.put("groupname", activity.newGroupName);
            activity.qkyApplication.httpConfig.qkEditCustomerGroupName(activity.abRequestParams,
                    activity.new GroupActionCallback(activity.context, 0));
            dialog.dismiss();
        }
    }

}
