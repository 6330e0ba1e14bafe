/*
 * On a long press of an approver's label, hands that row's holder to the adapter's swapListener.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SwapLongClickListener implements View.OnLongClickListener {

    final RecyclerView.ViewHolder holder;

    final ApprovalProcessAdapter adapter;

    SwapLongClickListener(ApprovalProcessAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.swapListener != null) {
            adapter.swapListener.swap(holder);
        }
        // Always returns true, so the long press is consumed even without a listener and no click
        // follows it.
        return true;
    }
}
