/*
 * Closes the dialog passed in at construction whenever the view it is attached to is clicked;
 * nothing else changes.
 */
package com.nortatec.app.modules.chat.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹出框的事件处理
 *
 */
class DismissDialogListener implements View.OnClickListener {
    final GroupChatSettingFragment fragment;
    final Dialog dialog;

    DismissDialogListener(GroupChatSettingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
