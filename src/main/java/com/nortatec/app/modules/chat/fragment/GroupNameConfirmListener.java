/*
 * Confirms a new group name typed into a dialog. An empty entry only shows a toast and keeps the
 * dialog open. Otherwise the name is stored on the fragment and sent to the server through the
 * application's HTTP config, and the fragment's RenameGroupCallback handles the reply.
 */
package com.nortatec.app.modules.chat.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**
 * 确定群名称事件
 *
 */
class GroupNameConfirmListener implements View.OnClickListener {
    final GroupChatSettingFragment fragment;
    final EditText nameInput;
    final Dialog dialog;

    GroupNameConfirmListener(GroupChatSettingFragment fragment, EditText nameInput, Dialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newName = nameInput.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            AbToastUtil.showToast(fragment.context, R.string.edit_group_name_null);
        } else {
            // newGroupName is set before the request goes out, so the fragment already holds it
            // when RenameGroupCallback runs. requestParams is the fragment's shared instance, so
            // keys put earlier stay in it alongside groupid and groupname.
            fragment.newGroupName = newName;
            fragment.requestParams.put("groupid", fragment.groupId);
            fragment.requestParams.put("groupname", newName);
            fragment.application.httpConfig.qkyUpdateRongyunGroupName(fragment.requestParams, fragment.new RenameGroupCallback(fragment.context));
            dialog.dismiss();
        }
    }
}
