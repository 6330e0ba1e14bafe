/*
 * Forwards taps on the header's type row to the adapter's processTypeListener with the header
 * holder, and does nothing when none is registered.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.view.View;

class ProcessTypeClickListener implements View.OnClickListener {

    final ApprovalProcessAdapter.ProcessHeaderViewHolder holder;

    final ApprovalProcessAdapter adapter;

    ProcessTypeClickListener(ApprovalProcessAdapter adapter, ApprovalProcessAdapter.ProcessHeaderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        if(adapter.processTypeListener!=null) {
            adapter.processTypeListener.onItemClick(holder);
        }
    }
}
