/*
 * Cancel button handler for the dialog built in showPromptDialog. A tap only dismisses that
 * dialog, so the check-in is dropped and no request is sent.
 */
package com.nortatec.app.modules.office.sign.fragment;

import android.app.Dialog;
import android.view.View;

class SigninCancelClickListener implements View.OnClickListener {
    final SigninIndoorFragment fragment;
    final Dialog dialog;

    SigninCancelClickListener(SigninIndoorFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
