/*
 * Cancel button handler for the delete-message dialog: a click only closes the dialog, so no
 * delete request is sent and the activity's request params are left as they are.
 */
package com.nortatec.app.modules.office.space.message.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 删除消息Dialog的取消监听事件
 * 
 * 
 */
class InformCancelClickListener implements View.OnClickListener
{
    final InformActivity activity;
    final Dialog dialog;
    
    InformCancelClickListener(InformActivity informActivity, Dialog dialog)
    {
        this.activity = informActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
    
}
