/*
 * Click handler for a record row that sends the row position to the record adapter's
 * commentListener as a delete request, or does nothing if no listener is set.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.view.View;

class RecordDeleteClickListener implements View.OnClickListener {
    final CrmCustomerRecordAdapter adapter;
    final int position;

    RecordDeleteClickListener(CrmCustomerRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.commentListener != null) {
            adapter.commentListener.onDeleteClick(position);
        }
    }
}
