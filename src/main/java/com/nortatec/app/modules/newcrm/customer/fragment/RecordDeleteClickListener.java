/*
 * Asks for confirmation before a contact record is deleted. It stores the tapped position, builds
 * a custom dialog from dialog_custom_alert, and wires its OK button to ConfirmDeleteClickListener,
 * which sends the delete request. The Cancel button goes to CancelDialogClickListener, which only
 * closes the dialog.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.newcrm.customer.adapter.CrmCustomerRecordAdapter;

/**
 * 联系记录的删除操作
 */
class RecordDeleteClickListener implements CrmCustomerRecordAdapter.DeleteClickListener {
    final CrmCustomerDetailRecordFragment fragment;
    RecordDeleteClickListener(CrmCustomerDetailRecordFragment fragment){
        this.fragment = fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onDeleteClick(final int position) {
        // The record is captured now, so confirming deletes this record even if the list changes
        // while the dialog is open.
        final CrmRecord item = fragment.recordAdapter.getItem(position);
        //记录选择项中的位置
        fragment.selectedPos = position;
        // 自定义dialog
        LinearLayout layout = (LinearLayout) LayoutInflater.from(fragment.context).inflate(
                R.layout.dialog_custom_alert, null);
        TextView detail = (TextView) layout.findViewById(R.id.tv_message_detail);
        TextView ok = (TextView) layout.findViewById(R.id.tv_submit_ok);
        TextView cancel = (TextView) layout.findViewById(R.id.tv_submit_cancel);
        detail.setText(R.string.record_delete_msg);
        final Dialog mydialog = new Dialog(fragment.context, R.style.MyDialogStyle);
        // The dialog is shown first, and its window content is replaced with the inflated layout
        // afterwards.
        mydialog.show();
        mydialog.getWindow().setContentView(layout);
        // Each button gets its own listener holding the dialog, so either one can close it.
        ok.setOnClickListener(new ConfirmDeleteClickListener(this, item, mydialog));
        cancel.setOnClickListener(new CancelDialogClickListener(this, mydialog));
    }
}
