/*
 * Dismisses the dialog passed at construction when the bound view is clicked; the stored activity
 * reference is kept but not used by the click.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{

    final ReturnPlanCreateActivity activity;
    final Dialog rmDialog;

    DismissDialogClickListener(ReturnPlanCreateActivity activity, Dialog dialog)
    {
        this.activity = activity;
        rmDialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        rmDialog.dismiss();
    }
}
