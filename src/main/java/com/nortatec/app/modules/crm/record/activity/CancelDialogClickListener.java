/*
 * Closes the dialog it was built with when the bound view is clicked; the activity reference is
 * stored, but the click does nothing else with it.
 */
package com.nortatec.app.modules.crm.record.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener
        implements View.OnClickListener
{
    final CrmRecordDetailActivity activity;
    final Dialog dialog;

    CancelDialogClickListener(CrmRecordDetailActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
