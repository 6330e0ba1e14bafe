/*
 * Forwards a tap on an approver row to the adapter's item click callback and passes the row's
 * holder along.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemClickListener  implements View.OnClickListener {

    final RecyclerView.ViewHolder holder;

    final ApprovalProcessAdapter adapter;

    ItemClickListener(ApprovalProcessAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        // With no callback registered, the tap is ignored.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder);
        }
    }
}
