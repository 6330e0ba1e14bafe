/*
 * Runs the delete once the user confirms in the dialog built by ReturnPlanDetailItemClickListener.
 * It closes the dialog, then either broadcasts the delete back when the detail screen was opened
 * from creation, or sends a server delete whose reply goes to the detail activity's SubmitHandler.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ReturnPlanDeleteConfirmListener implements View.OnClickListener
{

    final ReturnPlanDetailItemClickListener itemClickListener;
    final Dialog dialog;

    ReturnPlanDeleteConfirmListener(ReturnPlanDetailItemClickListener itemClickListener, Dialog dialog)
    {
        this.itemClickListener = itemClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // With fromCreate, the plan travels back by broadcast with its position and the delete
        // flag, and the detail screen finishes at once.
        if(itemClickListener.activity.fromCreate)
        {
            Intent intent = new Intent("com.nortatec.EDIT_PLAN");
            intent.putExtra("moneyplan", itemClickListener.activity.remark);
            intent.putExtra("intent_delete_plan", true);
            intent.putExtra("position", itemClickListener.activity.position);
            itemClickListener.activity.sendBroadcast(intent);
            itemClickListener.activity.finish();
        } else
        {
            // Otherwise the plan's sysid is sent as dutyid in the shared request params; the reply
            // is handled asynchronously by SubmitHandler, so the activity stays open here.
            itemClickListener.activity.abRequestParams.put("dutyid", itemClickListener.activity.remark.getSysid());
            itemClickListener.activity.qkyApplication.httpConfig.qkyDeleteCalendar(itemClickListener.activity.abRequestParams, itemClickListener.activity.new SubmitHandler(itemClickListener.activity.context));
        }
    }
}
