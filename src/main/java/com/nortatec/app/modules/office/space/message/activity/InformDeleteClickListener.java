/*
 * Confirm button handler for the delete-message dialog. The action code picks the request: 0
 * deletes all read messages and 1 deletes one, both using the activity's shared params. For a
 * single delete, InformLongClickListener has already put the noticeid into those params. Any other
 * code sends nothing.
 */
package com.nortatec.app.modules.office.space.message.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 删除消息Dialog的确认点击监听事件（0：全部删除，1：删除一条）
 * 
 * 
 */
class InformDeleteClickListener implements View.OnClickListener
{
    final InformActivity activity;
    final int action;
    final Dialog dialog;
    
    InformDeleteClickListener(InformActivity informActivity, int action, Dialog dialog)
    {
        this.activity = informActivity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        switch (action)
        {
        case 0:
            // activity.new DeleteResponseListener builds an inner-class listener tied to this
            // activity, which receives the server reply.
            activity.qkyApplication.httpConfig.qkyDeleteAllReadMessages(activity.params, activity.new DeleteResponseListener(activity.context));
            break;
        case 1:
            activity.qkyApplication.httpConfig.qkyDeleteOneReadMessages(activity.params, activity.new DeleteResponseListener(activity.context));
            break;
        default:
            break;
        }
        // The dialog closes for every action code, including unknown ones.
        dialog.dismiss();
    }
    
}
