/*
 * Handles a delete tap on a record row of ChanceAllRecordFragment. It takes the row's CrmRecord
 * from the recordAdapter, stores the position on the fragment, and shows a custom confirmation
 * dialog. The confirm button gets a DeleteConfirmClickListener that sends the delete request. The
 * cancel button gets a DialogDismissClickListener that only closes the dialog.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.newcrm.record.CrmRecordAdapter;

class DeleteRecordListener implements CrmRecordAdapter.OnDeleteClickListener {
    final ChanceAllRecordFragment fragment;

    DeleteRecordListener(ChanceAllRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void onDeleteClick(int position) {
        final CrmRecord crmRecrod = this.fragment.recordAdapter.getItem(position);
        // Set before the user confirms, and a cancel does not reset it.
        this.fragment.selectedPosition = position;
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this.fragment.context).inflate(R.layout.dialog_custom_alert, null);
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.tv_message_detail);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.tv_submit_ok);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_submit_cancel);
        messageTextView.setText(R.string.record_delete_msg);
        Dialog noticeDialog = new Dialog(this.fragment.context, R.style.MyDialogStyle);
        noticeDialog.show();
        // The layout is set on the window after show(), replacing the shown dialog's content.
        noticeDialog.getWindow().setContentView(dialogView);
        // Both buttons hold the same dialog instance, so either one closes it.
        confirmButton.setOnClickListener(new DeleteConfirmClickListener(this, crmRecrod, noticeDialog));
        cancelButton.setOnClickListener(new DialogDismissClickListener(this, noticeDialog));
    }
}
