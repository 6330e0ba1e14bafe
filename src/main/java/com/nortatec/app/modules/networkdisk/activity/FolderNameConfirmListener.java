/*
 * Confirm handler for the name dialog, used both to rename and to create. An empty name only shows
 * a toast and keeps the dialog open. Otherwise it hides the keyboard and writes parent_id and the
 * other fields into the activity's shared abRequestParams. It then calls renameFolder when a file
 * was given, or createFolder when it was null, and hands over the dialog so the request's callback
 * can close it.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.model.netdisk.NetworkDiskFile;

/**
 * 文件夹名点击监听器
 */
class FolderNameConfirmListener implements View.OnClickListener {

    final NetworkDiskMainActivity activity;
    final EditText nameInput;
    final NetworkDiskFile file;
    final Dialog dialog;

    FolderNameConfirmListener(NetworkDiskMainActivity activity, EditText nameInput, NetworkDiskFile file, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String folderName = nameInput.getText().toString();
        if (TextUtils.isEmpty(folderName)) {
            AbToastUtil.showToast(activity.context, R.string.msg_folder_name_null);
        }
        else {
            // 隐藏键盘
            KeyboardUtils.hideSoftKeyboard(nameInput);
            activity.abRequestParams.put("parent_id", activity.parentId);
            if (file != null) {
                // For a rename, folderid and fileid both get the item's sysid whatever its type,
                // and isfile is set to 1 or 0 from that type.
                activity.abRequestParams.put("folderid", file.getSysid());
                activity.abRequestParams.put("fileid", file.getSysid());
                if ("1".equals(file.getType())) {
                    activity.abRequestParams.put("isfile", "1");
                    // type为文件时需要拼接文件后缀名
                    activity.abRequestParams.put("name", folderName + "." + file.getFiletype());
                }
                else {
                    activity.abRequestParams.put("isfile", "0");
                    activity.abRequestParams.put("name", folderName);
                }
                activity.renameFolder(dialog);
            }
            else {
                activity.abRequestParams.put("name", folderName);
                // Creating sends the literal folderid 0 alongside parent_id and the typed name.
                activity.abRequestParams.put("folderid", "0");
                activity.createFolder(dialog);
            }
        }
    }
}
