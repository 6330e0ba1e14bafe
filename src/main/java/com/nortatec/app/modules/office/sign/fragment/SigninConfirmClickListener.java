/*
 * Confirm button handler for the dialog built in showPromptDialog. Each tap calls the fragment's
 * sendSignin and then dismisses the dialog, whether or not sendSignin could send.
 */
package com.nortatec.app.modules.office.sign.fragment;

import android.app.Dialog;
import android.view.View;

class SigninConfirmClickListener implements View.OnClickListener {
    final SigninIndoorFragment fragment;
    final Dialog dialog;

    SigninConfirmClickListener(SigninIndoorFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.sendSignin();
        dialog.dismiss();
    }
}
