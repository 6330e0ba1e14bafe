/*
 * Handles the reply to renaming a discussion. On success it stores the new name in the fragment
 * and posts what 4, so the handler updates the title and refreshes the cache. On error it shows a
 * failure toast. Both paths close and clear the shared progress dialog.
 */
package com.nortatec.app.modules.chat.fragment;

import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

import io.rong.imlib.RongIMClient;

class DiscussionRenameCallback extends RongIMClient.OperationCallback {
  final  DiscussionRenameClickListener parent;
  final String newName;

    DiscussionRenameCallback(DiscussionRenameClickListener parent, String newName) {
        this.parent = parent;
        this.newName = newName;
    }

    @Override
    public void onSuccess() {
        // The name must be set before posting, because handler case 4 reads fragment.groupName
        // rather than anything in the message.
        parent.fragment.groupName = newName;
        Message msg = new Message();
        msg.what = 4;
        parent.fragment.handler.sendMessage(msg);
        // Nulling the field after dismissing makes the next request create a new dialog. A failed
        // dismiss is only logged.
        if (parent.fragment.progressDialog != null) {
            try {
                parent.fragment.progressDialog.dismiss();
                parent.fragment.progressDialog = null;
            } catch (Exception e) {
                AbLogUtil.e("GroupChatSettingFragment", "dismiss dialog error");
            }
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // On error groupName is not touched, so the title keeps the old name.
        AbToastUtil.showToast(parent.fragment.context,R.string.modify_fail);
        if (parent.fragment.progressDialog != null) {
            try {
                parent.fragment.progressDialog.dismiss();
                parent.fragment.progressDialog = null;
            } catch (Exception e) {
                AbLogUtil.e("GroupChatSettingFragment", "dismiss dialog error");
            }
        }

    }
}
