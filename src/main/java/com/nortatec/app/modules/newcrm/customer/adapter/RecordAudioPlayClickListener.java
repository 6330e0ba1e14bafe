/*
 * Click handler for a record row that passes the row position to the record adapter's
 * playRecordListener to play that record. It does nothing when no listener is set.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.view.View;

class RecordAudioPlayClickListener implements View.OnClickListener {
    final CrmCustomerRecordAdapter adapter;
    final int position;

    RecordAudioPlayClickListener(CrmCustomerRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.playRecordListener != null) {
            adapter.playRecordListener.playRecordClick(position);
        }
    }
}
