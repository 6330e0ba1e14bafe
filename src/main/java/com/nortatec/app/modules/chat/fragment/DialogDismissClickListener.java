/*
 * Click listener that closes the dialog it was built with, so any view it is attached to acts as a
 * close control for that dialog.
 */
package com.nortatec.app.modules.chat.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final DiscussionChatSettingFragment fragment;
    final Dialog dialog;

    DialogDismissClickListener(DiscussionChatSettingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
