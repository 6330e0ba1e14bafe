/*
 * Handles a pick from a notice list shown in a dialog: it writes the chosen index and text into
 * ReturnPlanCreateActivity's fields and label, redraws the list, then closes the dialog.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.newcrm.customer.adapter.NoticeListAdapter;

class ReturnPlanCreateItemClickListener implements AdapterView.OnItemClickListener {
    final ReturnPlanCreateActivity activity;
    final NoticeListAdapter noticeAdapter;
    final Dialog dialog;

    ReturnPlanCreateItemClickListener(ReturnPlanCreateActivity activity, NoticeListAdapter noticeAdapter, Dialog dialog)
    {
        this.activity = activity;
        this.noticeAdapter = noticeAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long id)
    {
        activity.selectedNotice = i;
        activity.noticeIndex = i;
        // alertType holds the position as a decimal string, e.g. position 2 gives "2".
        activity.alertType = (new StringBuilder()).append(activity.noticeIndex).toString();
        String s = (String)noticeAdapter.getItem(i);
        activity.noticeTime = s;
        activity.noticeDateText.setText(s);
        activity.noticeDateLabel.setVisibility(View.VISIBLE);
        // Invalidates the adapter so its rows are redrawn after the selection fields change.
        noticeAdapter.notifyDataSetInvalidated();
        dialog.dismiss();
    }
}
