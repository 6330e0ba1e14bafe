/*
 * Closes the dialog it was given when its cancel button is clicked;
 * ReturnPlanDetailItemClickListener attaches it to the delete confirmation's cancel button, and
 * the stored listener is not used.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener
{

    final ReturnPlanDetailItemClickListener itemClickListener;
    final Dialog dialog;

    DialogCancelClickListener(ReturnPlanDetailItemClickListener itemClickListener, Dialog dialog)
    {
        this.itemClickListener = itemClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
