/*
 * Confirm-button listener for the rename dialog. It checks the typed name, shows the fragment's
 * shared progress dialog, asks RongIM to rename the discussion and closes the rename dialog.
 * DiscussionRenameCallback later closes the progress dialog and applies the name.
 */
package com.nortatec.app.modules.chat.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

import io.rong.imkit.RongIM;

class DiscussionRenameClickListener implements View.OnClickListener {
    final DiscussionChatSettingFragment fragment;
    final EditText nameEdit;
    final Dialog dialog;

    DiscussionRenameClickListener(DiscussionChatSettingFragment fragment, EditText nameEdit, Dialog dialog) {
        this.fragment = fragment;
        this.nameEdit = nameEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String tagerNameString = nameEdit.getText().toString();
        // An empty name is refused with a toast and the rename dialog stays open, so the user can
        // correct it.
        if (TextUtils.isEmpty(tagerNameString)) {
            AbToastUtil.showToast(fragment.context,R.string.edit_discussion_name_null);
        } else {
            // Without a RongIM instance no request is sent, but the rename dialog is still
            // dismissed below.
            if (RongIM.getInstance() != null) {
                try {
                    // Reuses a progress dialog that is still held and shows it again only if it is
                    // hidden, so overlapping requests share one dialog. Exceptions from creating
                    // or showing it are swallowed so the rename is still sent.
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = QkyCommonUtils.createProgressDialog(fragment.context, R.string.sending);
                        fragment.progressDialog.show();
                    } else if (!fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.show();
                    }
                } catch (Exception e) {

                }
                // The typed name also goes to the callback, so on success it stores exactly the
                // text that was sent.
                RongIM.getInstance().setDiscussionName(fragment.targetId,
                        tagerNameString, new DiscussionRenameCallback(this, tagerNameString));
            }
            dialog.dismiss();
        }

    }
}
