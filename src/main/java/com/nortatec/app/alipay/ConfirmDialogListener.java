/*
 * Closes the payment activity when the dialog button it is attached to is clicked, whichever
 * button that is.
 */
package com.nortatec.app.alipay;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener{
    final AppPayActivity activity;

    ConfirmDialogListener(AppPayActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
